package com.cytetec.myunitel;

import static com.cytetec.myunitel.PaymentJobsTest.dialogText;
import static com.cytetec.myunitel.PaymentJobsTest.shown;
import static com.cytetec.myunitel.PaymentJobsTest.tab;
import static com.cytetec.myunitel.PaymentJobsTest.tabAndTap;
import static com.cytetec.myunitel.PaymentJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Util.Util;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** The list row (a RecyclerView child) that shows the text. */
    static View row(Activity a, String text) {
        View v = shown(a, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the positive button of the dialog on top. */
    static void yes() {
        dialogText();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** From the Serviços tab, taps the category chip then the service ("Voz" is both). */
    static Activity servico(String categoria, String servico) {
        MyUnitel main = tab(1);
        tap(main, categoria);
        tap(main, servico);
        return Host.next(main, 5);
    }

    /** Opens the numbers list of a sub-service from the Serviços tab and picks a number. */
    static Activity activate(String categoria, String servico, String sub, String numero) {
        Activity lista = servico(categoria, servico);
        row(lista, sub).findViewById(R.id.btAtivar).performClick();
        Activity numeros = Host.next(lista, 5);
        tap(numeros, numero);
        return numeros;
    }

    @Test
    public void serviceListsItsSubServicesAndShowsOne() {
        Activity lista = servico("VOZ", "Minutos e tarifários de grupo");
        int before = AppBackend.records("gestaoAcesso").size();
        row(lista, "Roaming").findViewById(R.id.maisIn).performClick();
        Activity info = Host.next(lista, 5);
        shown(info, "Roaming");
        shown(info, "Ligue *123# antes de viajar");
        Host.waitFor("access record", 10, () -> AppBackend.records("gestaoAcesso").size() > before);
    }

    @Test
    public void serviceWithParametersIsActivatedAtTheServer() {
        Activity ativar = Host.next(activate("DADOS", "Pacotes de internet móvel", "Net Play 5GB", "9912345"), 10);
        int before = AppBackend.records("gestaoReceita").size();
        Util.controlService = false;
        ativar.findViewById(R.id.createAccount).performClick();
        yes();
        String text = dialogText();
        assertTrue(text, text.contains("Serviço Net Play 5GB ativado com sucesso"));
        Host.waitFor("revenue record", 10, () -> AppBackend.records("gestaoReceita").size() > before);
        assertTrue(Util.controlService);
    }

    @Test
    public void groupServiceWithAMemberGoesToTheServerWhichRefusesWithoutBalance() {
        Activity grupo = Host.next(activate("VOZ", "Minutos e tarifários de grupo", "Família", "9923456"), 10);
        tap(grupo, "Adicionar");
        Intent asked = shadowOf(grupo).peekNextStartedActivityForResult().intent;
        Activity insert = Host.next(grupo, 5);
        ((EditText) insert.findViewById(R.id.numero)).setText("9967890");
        insert.findViewById(R.id.adicionar).performClick();
        shadowOf(grupo).receiveResult(asked, shadowOf(insert).getResultCode(), shadowOf(insert).getResultIntent());
        shown(grupo, "9967890");
        grupo.findViewById(R.id.enviar).performClick();
        yes();
        String text = dialogText();
        assertTrue(text, text.contains("Saldo insuficiente para ativar Família"));
    }

    /** Taps the promotion at the position on the top-up screen, picks the number and returns the method dialog. */
    static Activity numeros;

    static Dialog metodo(int promo, String numero) {
        Activity recarga = Host.next(tabAndTap(4, "Recargas e Ativações"), 5);
        Host.waitFor("promos", 15, () -> recarga.findViewById(R.id.listPromocao) != null);
        RecyclerView promos = recarga.findViewById(R.id.listPromocao);
        promos.scrollToPosition(promo);
        Host.waitFor("promo", 5, () -> promos.findViewHolderForAdapterPosition(promo) != null);
        promos.findViewHolderForAdapterPosition(promo).itemView.performClick();
        numeros = Host.next(recarga, 5);
        tap(numeros, numero);
        Host.waitFor("method dialog", 15, () -> ShadowDialog.getLatestDialog().findViewById(R.id.boxSaldo) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void promotionIsPaidFromBalanceOnlyWithTheRightSmsCode() {
        Dialog metodo = metodo(2, "9912345");
        int before = AppBackend.records("gestaoReceita").size();
        metodo.findViewById(R.id.boxSaldo).performClick();
        yes();
        Host.waitFor("code dialog", 10, () -> ShadowDialog.getLatestDialog().findViewById(R.id.edtCode) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        EditText edtCode = code.findViewById(R.id.edtCode);
        edtCode.setText("12");
        code.findViewById(R.id.pay).performClick();
        assertEquals("Código não pode ser menor que 4", edtCode.getError().toString());
        edtCode.setText("0000000");
        code.findViewById(R.id.pay).performClick();
        Host.waitFor("refusal", 10, () -> "O código inserido é invalido".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, AppBackend.records("gestaoReceita").size());
        edtCode.setText(AppBackend.lastSent("9912345"));
        code.findViewById(R.id.pay).performClick();
        Host.waitFor("revenue record", 15, () -> AppBackend.records("gestaoReceita").size() > before);
    }

    @Test
    public void promotionWithAParameterIsActivatedFromBalance() {
        metodo(1, "9923456").findViewById(R.id.boxSaldo).performClick();
        Activity ativar = Host.next(numeros, 5);
        ativar.findViewById(R.id.createAccount).performClick();
        yes();
        String text = dialogText();
        assertTrue(text, text.contains("Serviço Net Play 5GB ativado com sucesso"));
    }

    @Test
    public void pointsWithCardOpenThePaymentPage() {
        Dialog metodo = metodo(2, "9923456");
        metodo.findViewById(R.id.boxPontos).performClick();
        Host.waitFor("points dialog", 10, () -> ShadowDialog.getLatestDialog().findViewById(R.id.boxPontosCartao) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.boxPontosCartao).performClick();
        String url = PaymentJobsTest.page(Host.next(numeros, 5));
        assertTrue(url, url.contains("BotId=61&OperationCode=0&") && url.contains("&Points=3&Numero=9923456&") && url.contains("&Price=80&"));
    }

    @Test
    public void tariffShowsItsRatesAndFaqs() {
        Activity lista = Host.next(tabAndTap(4, "Tarifários"), 5);
        tap(lista, "Pré-Pago Mais");
        Activity tarifario = Host.next(lista, 5);
        TabLayout tabs = tarifario.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        Host.waitFor("rates", 15, () -> String.join("|", Host.texts(tarifario)).contains("Rede Unitel: 5 CVE/min"));
        tabs.getTabAt(2).select();
        Host.waitFor("faqs", 15, () -> Host.texts(tarifario).contains("Como aderir?"));
    }

    @Test
    public void promotionInfoShowsTheOfferAndLeadsToNumberChoice() {
        Activity recarga = Host.next(tabAndTap(4, "Recargas e Ativações"), 5);
        Host.waitFor("promos", 15, () -> recarga.findViewById(R.id.listPromocao) != null);
        RecyclerView promos = recarga.findViewById(R.id.listPromocao);
        Host.waitFor("promo", 5, () -> promos.findViewHolderForAdapterPosition(0) != null);
        promos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info).performClick();
        Activity info = Host.next(recarga, 5);
        shown(info, "Net 1GB");
        shown(info, "1 GB válido 14 dias");
        info.findViewById(R.id.ativar).performClick();
        Activity numeros = Host.next(info, 5);
        assertEquals(SelecionarNumeroProduto.class, numeros.getClass());
    }

    @Test
    public void simulatorGivesThePartnerDiscountAndPoints() {
        MyUnitel main = tab(2);
        tap(main, "Pontos");
        Activity parceiros = Host.next(main, 5);
        shadowOf(parceiros).clickMenuItem(R.id.actiontroca);
        Activity simular = Host.next(parceiros, 5);
        simular.findViewById(R.id.btnSimular).performClick();
        assertEquals("Por favor, procure um Cliente + antes de simular desconto", ShadowToast.getTextOfLatestToast());
        simular.findViewById(R.id.nomeParceiro).performClick();
        Intent asked = shadowOf(simular).peekNextStartedActivityForResult().intent;
        Activity search = Host.next(simular, 5);
        tap(search, "Café Kriolo");
        shadowOf(simular).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Spinner produtos = simular.findViewById(R.id.categoriaParceiro);
        Host.waitFor("products", 15, () -> produtos.getCount() > 1);
        produtos.setSelection(1);
        ((EditText) simular.findViewById(R.id.edtpreco)).setText("1000");
        simular.findViewById(R.id.btnSimular).performClick();
        shown(simular, "800ECV");
        shown(simular, "+13 pontos");
    }
}
