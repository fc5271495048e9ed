package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /** Logs in and taps the main screen's tab (0 Loja, 1 Serviços, 2 MyUnitel, 3 Perfil, 4 Mais). */
    static MyUnitel tab(int i) {
        MyUnitel main = SignedIn.main();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(i).select();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        long end = android.os.SystemClock.uptimeMillis() + 1500;
        Host.waitFor("tab " + i, 5, () -> {
            main.getWindow().getDecorView().draw(frame);
            return android.os.SystemClock.uptimeMillis() > end;
        });
        return main;
    }

    /** Waits until the text shows, then taps it (or its first clickable parent). */
    static void tap(Activity a, String text) {
        View v = shown(a, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits (scrolling) until the text shows and returns its view. */
    static View shown(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        try {
            Host.waitFor(text, 15, () -> find(root, text) != null || scroll(root) && false);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + Host.texts(a));
        }
        return find(root, text);
    }

    /** Scrolls the lists down a little, as a person looking for an entry does. */
    static boolean scroll(View v) {
        if (v instanceof RecyclerView || v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView) {
            v.scrollBy(100, 200);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        return true;
    }

    /** The last visible view that shows the text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String page(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void topUpTileLeadsToThePaymentPageForTheChosenNumber() {
        Activity recarga = Host.next(tabAndTap(4, "Recargas e Ativações"), 5);
        tap(recarga, "200 CVE");
        Activity numeros = Host.next(recarga, 5);
        tap(numeros, "9912345");
        String url = page(Host.next(numeros, 5));
        assertTrue(url, url.startsWith("https://payments.example/home/setpaymentinfo?BotId=0&OperationCode=1008"));
        assertTrue(url, url.contains("&Numero=9912345&") && url.contains("&Price=200&"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
    public void topUpFromTheProfileCardPicksAnAmountAndPays() {
        MyUnitel main = SignedIn.main();
        HomeTabsJobsTest.tab(main, 3);
        View profile = HomeTabsJobsTest.page(main, com.cytetec.myunitel.Fragment.FragmentPerfilIten.class, "Plafond");
        HomeTabsJobsTest.tap((View) HomeTabsJobsTest.find(profile, "Plafond").getParent(), "Carregar");
        Activity recarga = Host.next(main, 5);
        tap(recarga, "200");
        tap(recarga, "Seguinte");
        String url = page(Host.next(recarga, 5));
        assertTrue(url, url.contains("OperationCode=1008") && url.contains("&Numero=9912345&") && url.contains("&Price=200&"));
    }

    static MyUnitel tabAndTap(int i, String text) {
        MyUnitel main = tab(i);
        tap(main, text);
        return main;
    }

    @Test
    public void invoiceByReferencePaysOnThePaymentPage() {
        Activity fatura = Host.next(tabAndTap(4, "Pagamento de Faturas"), 5);
        tap(fatura, "Electra");
        type(fatura, R.id.referencias, "123456789");
        type(fatura, R.id.valor, "1500");
        fatura.findViewById(R.id.pay).performClick();
        String url = page(Host.next(fatura, 5));
        assertTrue(url, url.contains("OperationCode=1020") && url.contains("&Price=1500&")
                && url.contains("&RefPag=123456789&EntityPag=10001&"));
    }

    @Test
    public void invoiceNeedsReferenceValueAndEntity() {
        Activity fatura = Host.next(tabAndTap(4, "Pagamento de Faturas"), 5);
        Host.waitFor("entities", 10, () -> find(fatura.getWindow().getDecorView(), "Electra") != null);
        fatura.findViewById(R.id.pay).performClick();
        assertEquals("Referência não pode ser vazio", ShadowToast.getTextOfLatestToast());
        type(fatura, R.id.referencias, "123456789");
        fatura.findViewById(R.id.pay).performClick();
        assertEquals("Valor não pode ser vazio", ShadowToast.getTextOfLatestToast());
        type(fatura, R.id.valor, "1500");
        fatura.findViewById(R.id.pay).performClick();
        assertEquals("Escolha a entidade", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(fatura).getNextStartedActivity());
    }

    @Test
    public void otherAmountMustBeAtLeastFiftyThenPicksANumber() {
        Activity recarga = Host.next(tabAndTap(4, "Recargas e Ativações"), 5);
        Host.waitFor("tiles", 15, () -> recarga.findViewById(R.id.listSaldos) != null);
        RecyclerView saldos = recarga.findViewById(R.id.listSaldos);
        Host.waitFor("tiles", 5, () -> saldos.findViewHolderForAdapterPosition(4) != null);
        saldos.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity outros = Host.next(recarga, 5);
        type(outros, R.id.outros, "0100");
        outros.findViewById(R.id.next).performClick();
        assertTrue(dialogText().contains("Montante invalido"));
        type(outros, R.id.outros, "30");
        outros.findViewById(R.id.next).performClick();
        assertTrue(dialogText().contains("maior ou igual a 50"));
        type(outros, R.id.outros, "100");
        outros.findViewById(R.id.mais).performClick();
        outros.findViewById(R.id.next).performClick();
        Activity numeros = Host.next(outros, 5);
        tap(numeros, "9923456");
        String url = page(Host.next(numeros, 5));
        assertTrue(url, url.contains("OperationCode=1008") && url.contains("&Numero=9923456&") && url.contains("&Price=150&"));
    }

    /** The texts of the dialog on top, once one other than a progress dialog shows. */
    static String dialogText() {
        Host.waitFor("dialog", 15, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        for (String t : texts(d.getWindow().getDecorView())) b.append(t).append('\n');
        return b.toString();
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void receiptIsShownDownloadedAndDeleted() {
        MyUnitel main = tab(3);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.waitFor("profile", 15, () -> main.findViewById(R.id.lnFactura) != null);
        main.findViewById(R.id.lnFactura).performClick();
        Activity faturas = Host.next(main, 5);
        tap(faturas, "Ativação Net 1GB/200");
        assertEquals("77", ((TextView) faturas.findViewById(R.id.docIDs)).getText().toString());
        faturas.findViewById(R.id.verPDF).performClick();
        Host.waitFor("pdf", 15, () -> faturas.findViewById(R.id.rvPdf).getVisibility() == View.VISIBLE);
        faturas.findViewById(R.id.baixarPDF).performClick();
        java.io.File pdf = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "77_myunitel.pdf");
        Host.waitFor("saved pdf", 15, pdf::exists);
        assertEquals("Fatura guardado no seu dispositivo", ShadowToast.getTextOfLatestToast());
        faturas.findViewById(R.id.deletePDF).performClick();
        assertTrue(!pdf.exists());
    }

    @Test
    public void usageHistoryShowsCallAndDataSessionDetails() {
        MyUnitel main = tab(3);
        Host.waitFor("profile", 15, () -> main.findViewById(R.id.lnhistorico) != null);
        main.findViewById(R.id.lnhistorico).performClick();
        Activity historico = Host.next(main, 5);
        tap(historico, "9987654");
        assertEquals("01:00:00", ((TextView) historico.findViewById(R.id.duracao)).getText().toString());
        assertEquals("15/12/2026", ((TextView) historico.findViewById(R.id.dataChamada)).getText().toString());
        historico.findViewById(R.id.tabMegas).performClick();
        tap(historico, "08:00:00");
        assertEquals("12.5 MB", ((TextView) historico.findViewById(R.id.duracao)).getText().toString());
    }

    /** The card payment of a TV plan: TV, a channel, its details, the plans, pay by card. */
    static Activity cardPayment() {
        MyUnitel main = SignedIn.main();
        main.findViewById(R.id.tv).performClick();
        Activity tv = Host.next(main, 5);
        tap(tv, "Canal Cinema");
        Activity canal = Host.next(tv, 5);
        Host.waitFor("channel info", 10, () -> {
            canal.findViewById(R.id.IcTvClique).performClick();
            return shadowOf(canal).peekNextStartedActivity() != null;
        });
        Activity detalhes = Host.next(canal, 5);
        shown(detalhes, "Subscrever");
        detalhes.findViewById(R.id.card_view).performClick();
        Activity planos = Host.next(detalhes, 5);
        View row = shown(planos, "60 ECV");
        while (row.findViewById(R.id.ativar) == null) row = (View) row.getParent();
        row.findViewById(R.id.ativar).performClick();
        Host.waitFor("choice", 10, () -> ShadowDialog.getLatestDialog().findViewById(R.id.cartao) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cartao).performClick();
        return Host.next(planos, 5);
    }

    @Test
    public void savedCardIsAddedThenPickedForTheCardPayment() {
        Activity pagamento = cardPayment();
        shadowOf(pagamento).clickMenuItem(R.id.card);
        Intent asked = shadowOf(pagamento).peekNextStartedActivityForResult().intent;
        Activity cards = Host.next(pagamento, 5);
        shadowOf(cards).clickMenuItem(R.id.card);
        addCard(cards);
        tap(cards, "Visa da Ana");
        ServiceJobsTest.yes();
        shadowOf(pagamento).receiveResult(asked, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("4111111111111111", ((TextView) pagamento.findViewById(R.id.numero)).getText().toString());
    }

    /** Adds the card "Visa da Ana" from the cards list, which shows it again. */
    static void addCard(Activity cards) {
        shadowOf(cards).clickMenuItem(R.id.card);
        Activity add = Host.next(cards, 5);
        type(add, R.id.descrisao, "Visa da Ana");
        type(add, R.id.numero, "4111111111111111");
        ((Spinner) add.findViewById(R.id.spinnerMes)).setSelection(12);
        ((Spinner) add.findViewById(R.id.spinnerAno)).setSelection(3);
        add.findViewById(R.id.next).performClick();
        ServiceJobsTest.yes();
        assertEquals("Informação do cartão guardada com sucesso", ShadowToast.getTextOfLatestToast());
        Host.leaveAndReturn(cards);
    }

    @Test
    public void savedCardIsRenamedThenRemoved() {
        Activity pagamento = cardPayment();
        shadowOf(pagamento).clickMenuItem(R.id.card);
        Activity cards = Host.next(pagamento, 5);
        addCard(cards);
        ServiceJobsTest.row(cards, "Visa da Ana").findViewById(R.id.edit).performClick();
        Activity edit = Host.next(cards, 5);
        type(edit, R.id.descrisao, "Visa pessoal");
        edit.findViewById(R.id.done).performClick();
        ServiceJobsTest.yes();
        assertEquals("Informação do cartão alterada com sucesso", ShadowToast.getTextOfLatestToast());
        Host.leaveAndReturn(cards);
        ServiceJobsTest.row(cards, "Visa pessoal").findViewById(R.id.edit).performClick();
        Activity again = Host.next(cards, 5);
        again.findViewById(R.id.remover).performClick();
        ServiceJobsTest.yes();
        assertEquals("Informações do cartão apagada com sucesso", ShadowToast.getTextOfLatestToast());
        Host.leaveAndReturn(cards);
        assertEquals(0, ((RecyclerView) cards.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void cardNeedsALongEnoughDescriptionAndSixteenDigits() {
        Activity pagamento = cardPayment();
        shadowOf(pagamento).clickMenuItem(R.id.card);
        Activity cards = Host.next(pagamento, 5);
        shadowOf(cards).clickMenuItem(R.id.card);
        Activity add = Host.next(cards, 5);
        type(add, R.id.descrisao, "Visa");
        type(add, R.id.numero, "4111111111111111");
        add.findViewById(R.id.next).performClick();
        assertTrue(dialogText().contains("Descrição do cartão é muito curto"));
        type(add, R.id.descrisao, "Visa da Ana");
        type(add, R.id.numero, "411111111111");
        add.findViewById(R.id.next).performClick();
        assertTrue(dialogText().contains("O número do Cartão não é válido."));
    }

    @Test
    public void cvv2HelpExplainsTheCode() {
        Activity pagamento = cardPayment();
        pagamento.findViewById(R.id.cvv2).performClick();
        Activity ajuda = Host.next(pagamento, 5);
        assertTrue(((TextView) ajuda.findViewById(R.id.txt)).getText().toString().startsWith("CVV2 é um recurso de segurança"));
    }
}
