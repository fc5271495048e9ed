package com.cytetec.myunitel;

import static com.cytetec.myunitel.ContentJobsTest.find;
import static com.cytetec.myunitel.ContentJobsTest.logged;
import static com.cytetec.myunitel.ContentJobsTest.see;
import static com.cytetec.myunitel.ContentJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.cytetec.myunitel.UnitelTV.Benvindo;
import com.cytetec.myunitel.UnitelTV.ChannelPlainVIew;
import com.cytetec.myunitel.UnitelTV.GuiaTV;
import com.cytetec.myunitel.UnitelTV.MinhasSubscricoes;
import com.cytetec.myunitel.UnitelTV.MoreOndmand;
import com.cytetec.myunitel.UnitelTV.MyUntelTv;
import com.cytetec.myunitel.UnitelTV.NovoPlanoSubscricao;
import com.cytetec.myunitel.UnitelTV.OndmandPlayerVideo2;
import com.cytetec.myunitel.UnitelTV.PagamentoConteudo;
import com.cytetec.myunitel.UnitelTV.PagamentoSubscricao;
import com.cytetec.myunitel.UnitelTV.PaidVideo;
import com.cytetec.myunitel.UnitelTV.PaidVideoMais;
import com.cytetec.myunitel.UnitelTV.PlayerComment2;
import com.cytetec.myunitel.UnitelTV.TipoPagamento;
import com.cytetec.myunitel.UnitelTV.TvDetalhes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class TvJobsTest {

    static Activity tv() {
        MyUnitel main = SignedIn.main();
        main.findViewById(R.id.tv).performClick();
        Activity tv = Host.next(main, 5);
        assertEquals(MyUntelTv.class, tv.getClass());
        see(tv, "Canal Desporto");
        return tv;
    }

    static Activity menu(Activity a, int item) {
        shadowOf(a).clickMenuItem(item);
        return Host.next(a, 5);
    }

    static Activity channel(String name) {
        Activity tv = tv();
        tap(tv, name);
        Activity c = Host.next(tv, 5);
        assertEquals(ChannelPlainVIew.class, c.getClass());
        see(c, name);
        return c;
    }

    /** Canal Música's details, its plans, and "ativar" on its paid plan (subscribed or not before). */
    static Activity plans() {
        Activity c = channel("Canal Música");
        c.findViewById(R.id.IcTvClique).performClick();
        Activity details = Host.next(c, 5);
        assertEquals(TvDetalhes.class, details.getClass());
        Host.waitFor("the details", 20, () -> details.findViewById(R.id.card_view).hasOnClickListeners());
        details.findViewById(R.id.card_view).performClick();
        Activity plans = Host.next(details, 5);
        see(plans, "70 ECV");
        View row = find(plans.getWindow().getDecorView(), "70 ECV");
        while (row.findViewById(R.id.ativar) == null) row = (View) row.getParent();
        row.findViewById(R.id.ativar).performClick();
        return plans;
    }

    static SearchView searchView(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            SearchView s = searchView(((android.view.ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    static void yes() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.SIm).performClick();
    }

    @Test
    public void userWithoutTvNumberSetsUpTvThenHome() {
        Activity main = SignedIn.logIn("9955555", "joao1234");
        main.findViewById(R.id.tv).performClick();
        Activity welcome = Host.next(main, 5);
        assertEquals(Benvindo.class, welcome.getClass());
        welcome.findViewById(R.id.comecar).performClick();
        Activity choose = Host.next(welcome, 5);
        assertEquals(TipoPagamento.class, choose.getClass());
        choose.findViewById(R.id.continuar).performClick();
        assertEquals(MyUntelTv.class, Host.next(choose, 20).getClass());
    }

    @Test
    public void tvHome() {
        Activity tv = tv();
        see(tv, "Canal Cinema");
        see(tv, "Final da Taça");
        see(tv, "Morna");
        assertTrue(logged("tv", "0"));
    }

    @Test
    public void searchChannels() {
        Activity tv = tv();
        searchView(tv.getWindow().getDecorView()).setQuery("cinema", true);
        Host.waitFor("the search", 20, () -> find(tv.getWindow().getDecorView(), "Canal Desporto") == null);
        see(tv, "Canal Cinema");
    }

    @Test
    public void guide() {
        Activity guide = menu(tv(), R.id.guia);
        assertEquals(GuiaTV.class, guide.getClass());
        see(guide, "Futebol ao vivo");
    }

    @Test
    public void settingsPaymentNumberAndSubscriptions() {
        Activity settings = menu(tv(), R.id.definicoes);
        settings.findViewById(R.id.numeroPagamento).performClick();
        assertEquals(TipoPagamento.class, Host.next(settings, 5).getClass());
        settings.findViewById(R.id.minhasSubscricoes).performClick();
        Activity mine = Host.next(settings, 5);
        assertEquals(MinhasSubscricoes.class, mine.getClass());
        see(mine, "Canal Desporto");
    }

    @Test
    public void channelPageAndLive() {
        Activity c = channel("Canal Desporto");
        see(c, "Resumo da jornada");
        c.findViewById(R.id.play).performClick();
        Activity player = Host.next(c, 5);
        assertEquals(PlayerComment2.class, player.getClass());
        see(player, "Que golo!");
        see(player, "3 Dias");
    }

    @Test
    public void channelDetailsAndPlanByNumber() {
        Activity plans = plans();
        assertEquals(NovoPlanoSubscricao.class, plans.getClass());
        yes();
        ContentJobsTest.seeDialog("Acabou de subscrever ao canal Canal Música");
    }

    @Test
    public void buyOnDemandByNumberAndWatch() {
        Activity c = channel("Canal Notícias");
        tap(c, "Reportagem especial");
        Activity paid = Host.next(c, 5);
        assertEquals(PaidVideo.class, paid.getClass());
        paid.findViewById(R.id.play).performClick();
        ContentJobsTest.seeDialog("Para visualizar este conteúdo terá que subscrever primeiro. O montante da subscrição será descontado do saldo da sua conta ou do seu cartão.");
        paid.findViewById(R.id.compar).performClick();
        yes();
        ContentJobsTest.seeDialog("Serviço aderido com sucesso");
        paid.findViewById(R.id.play).performClick();
        assertEquals(OndmandPlayerVideo2.class, Host.next(paid, 5).getClass());
    }

    @Test
    public void buyOnDemandByCard() {
        Activity c = channel("Canal Notícias");
        tap(c, "Entrevista da semana");
        Activity paid = Host.next(c, 5);
        paid.findViewById(R.id.compar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cartao).performClick();
        Activity pay = Host.next(paid, 5);
        assertEquals(PagamentoConteudo.class, pay.getClass());
        pay.findViewById(R.id.next).performClick();
        ContentJobsTest.seeDialog("O número do Cartão não é válido.");
        ((EditText) pay.findViewById(R.id.numero)).setText("4111111111111111");
        pay.findViewById(R.id.next).performClick();
        ContentJobsTest.seeDialog("O mês Invalido não é válido.");
        ((EditText) pay.findViewById(R.id.mes)).setText("12");
        ((EditText) pay.findViewById(R.id.ano)).setText("99");
        ((EditText) pay.findViewById(R.id.cv2)).setText("123");
        pay.findViewById(R.id.next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Activity turned = Host.rotate(pay); // while the payment is on its way
        ContentJobsTest.seeDialog("Subscrição feita com sucesso");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the result", 5, turned::isFinishing);
        shadowOf(paid).receiveResult(new Intent(paid, PagamentoConteudo.class), shadowOf(turned).getResultCode(), shadowOf(turned).getResultIntent());
        paid.findViewById(R.id.play).performClick();
        assertEquals(OndmandPlayerVideo2.class, Host.next(paid, 5).getClass());
    }

    @Test
    public void moreOnDemandOfACategory() {
        Activity c = channel("Canal Notícias");
        see(c, "Debate das ilhas");
        Host.waitFor("the views of an on-demand row", 20,
                () -> find(ContentJobsTest.lay(c.getWindow().getDecorView()).findViewById(R.id.ondenmand), "2026-12-12 • 5 vis") != null);
        ((android.view.ViewGroup) c.findViewById(R.id.ondenmand)).getChildAt(0).findViewById(R.id.mais).performClick();
        Activity more = Host.rotate(Host.next(c, 5));
        assertEquals(MoreOndmand.class, more.getClass());
        tap(more, "Debate das ilhas");
        Activity paid = Host.next(more, 5);
        assertEquals(PaidVideoMais.class, paid.getClass());
        see(paid, "Debate das ilhas");
        paid.findViewById(R.id.compar).performClick();
        yes();
        ContentJobsTest.seeDialog("Serviço aderido com sucesso");
        paid.onBackPressed();
        Host.leaveAndReturn(more);
        assertTrue(ChannelPlainVIew.payper_ondemandArrayList.stream().anyMatch(x -> x.getId().equals("46") && x.isOndemandSubscribe()));
    }

    @Test
    public void subscribeByCard() {
        Activity plans = plans();
        ShadowDialog.getLatestDialog().findViewById(R.id.cartao).performClick();
        Activity pay = Host.next(plans, 5);
        assertEquals(PagamentoSubscricao.class, pay.getClass());
        Host.waitFor("the month list", 5, () -> ((EditText) pay.findViewById(R.id.mes)).getText().toString().equals("Mês"));
        ((EditText) pay.findViewById(R.id.numero)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.mes)).setText("12");
        ((EditText) pay.findViewById(R.id.ano)).setText("01");
        ((EditText) pay.findViewById(R.id.cv2)).setText("123");
        pay.findViewById(R.id.next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ContentJobsTest.seeDialog("Erro de pagamento");
        ((EditText) pay.findViewById(R.id.ano)).setText("99");
        pay.findViewById(R.id.next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Activity turned = Host.rotate(pay); // while the payment is on its way
        ContentJobsTest.seeDialog("Subscrição feita com sucesso");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the result", 5, turned::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
    }
}
