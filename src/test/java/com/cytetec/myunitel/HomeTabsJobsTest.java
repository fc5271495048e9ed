package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.Fragment.Fragment1;
import com.cytetec.myunitel.Fragment.FragmentRow;
import com.cytetec.myunitel.Fragment.FragmentRow1;
import com.cytetec.myunitel.Fragment.FragmentRow2;
import com.cytetec.myunitel.Fragment.FragmentRow3;
import com.cytetec.myunitel.Fragment.FragmentPerfilIten;
import com.cytetec.myunitel.Fragment.FragmentServicoIten;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;

import host.Host;

/** The main screen's tabs: home per number, profile, services, "Mais", and the onboarding slides before them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeTabsJobsTest {

    @Test
    public void onboardingSlidesPageOneByOne() {
        Activity signUp = Host.next(Host.launch(), 10);
        ViewPager pager = signUp.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] slides = {FragmentRow.class, FragmentRow1.class, FragmentRow2.class, FragmentRow3.class};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            Class<?> slide = slides[i];
            Host.waitFor("slide " + i, 5, () -> ((androidx.fragment.app.FragmentActivity) signUp).getSupportFragmentManager()
                    .getFragments().stream().anyMatch(f -> f.getClass() == slide && f.isMenuVisible() && f.getView() != null));
        }
    }

    @Test
    public void homePageShowsEachNumberAndItsCardsOpenTopUp() {
        MyUnitel main = SignedIn.main();
        Host.waitFor("the balance of the first number", 20, () -> Host.texts(main).contains("350 CVE"));
        View first = page(main, Fragment1.class, "+238 9912345");
        ViewPager numbers = main.findViewById(R.id.viewpager2);
        first.findViewById(R.id.nextView).performClick();
        Host.waitFor("the next number", 5, () -> numbers.getCurrentItem() == 1);
        first.findViewById(R.id.prevView).performClick();
        Host.waitFor("back to the first number", 5, () -> numbers.getCurrentItem() == 0);
        tap(first, "Carregar");
        Intent topUp = shadowOf(main).getNextStartedActivity();
        assertEquals(com.cytetec.myunitel.Recarga.RecargaSaldo.class.getName(), topUp.getComponent().getClassName());
        assertEquals("9912345", topUp.getStringExtra("numero"));
        tap(first, "Trocar");
        assertEquals(ParceirosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsCardsGroupAndUsageOfTheNumber() {
        MyUnitel main = SignedIn.main();
        tab(main, 3);
        View profile = page(main, FragmentPerfilIten.class, "Plafond");
        assertTrue(Host.texts(main).containsAll(java.util.List.of(new DatabaseHandler(main).getUser().getNome(), "Família", "9934567")));
        Host.waitFor("the balance card", 10, () -> find(profile, "Saldo") != null);
        tap((View) find(profile, "Plafond").getParent(), "Carregar");
        Intent topUp = shadowOf(main).getNextStartedActivity();
        assertEquals(NovaRecarga.class.getName(), topUp.getComponent().getClassName());
        assertEquals("9912345", topUp.getStringExtra("numero"));
        tap(profile, "Adicionar membro");
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(ServicoGrupo.class.getName(), group.getComponent().getClassName());
        assertEquals("9912345", group.getStringExtra("numero"));
        Activity grupo = Host.start(group);
        tap(grupo.getWindow().getDecorView(), "Adicionar");
        shadowOf(grupo).receiveResult(shadowOf(grupo).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "9967890"));
        grupo.findViewById(R.id.enviar).performClick();
        tap(dialog(), "Sim");
        Host.waitFor("the member added", 20, () -> find(dialog(), "Membro adicionado com sucesso") != null);
        tap(dialog(), "OK");
        Host.waitFor("back to the profile", 5, grupo::isFinishing);
        assertEquals(null, shadowOf(grupo).getNextStartedActivity());

        tap(profile, "Histórico de consumo");
        Activity usage = Host.next(main, 5);
        Host.waitFor("calls by day", 20, () -> Host.texts(usage).contains("15 de Dezembro de 2026"));
        usage.findViewById(R.id.tabMegas).performClick();
        Host.waitFor("data sessions by day", 20, () -> Host.texts(usage).contains("16 de Dezembro de 2026"));
        tap(profile, "Faturas");
        Activity invoices = Host.next(main, 5);
        Host.waitFor("operations by month", 20, () -> Host.texts(invoices).containsAll(java.util.List.of("10 Dezembro 2026", "Ativação Net 1GB/200")));
    }

    @Test
    public void aNumberWithoutUsageOrInvoicesSaysSo() {
        MyUnitel main = SignedIn.main();
        tab(main, 3);
        View second = page(main, FragmentPerfilIten.class, "9923456");
        Host.waitFor("the profile of the second number", 20, () -> find(second, "Plafond") != null);
        second.findViewById(R.id.lnhistorico).performClick();
        Activity usage = Host.next(main, 5);
        Host.waitFor("no usage", 20, () -> Host.texts(usage).stream().anyMatch(t -> t.startsWith("Sem histórico no número")));
        second.findViewById(R.id.lnFactura).performClick();
        Activity invoices = Host.next(main, 5);
        Host.waitFor("no invoices", 20, () -> Host.texts(invoices).stream().anyMatch(t -> t.startsWith("Sem fatura no número")));
    }

    @Test
    public void servicesTabFiltersByCategoryAndOpensServices() {
        MyUnitel main = SignedIn.main();
        tab(main, 1);
        View services = page(main, FragmentServicoIten.class, "VOZ");
        assertTrue(find(services, "Internet") != null);
        tap(services, "VOZ");
        Host.waitFor("the voice services", 5, () -> find(services, "Internet") == null && find(services, "Voz") != null);
        tap(services, "Voz");
        assertEquals(ServicoItenPlainView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((RecyclerView) services.findViewById(R.id.boxView).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity numbers = Host.next(main, 5);
        Host.waitFor("the numbers", 5, () -> find(numbers.getWindow().getDecorView(), "9912345") != null);
        tap(numbers.getWindow().getDecorView(), "9912345");
        Host.waitFor("the check of the number", 20, () -> find(dialog(), "O serviço Net 1GB já está ativo neste número") != null);
    }

    @Test
    public void maisEntriesOpenTheirScreensAndLogOutEmptiesTheStore() {
        MyUnitel main = SignedIn.main();
        tab(main, 4);
        String[][] entries = {{"Recargas e Ativações", "Recarga.RecargaSaldo"}, {"Pagamento de Faturas", "PagamentoFatura"},
                {"Adicionar Número", "AddNumber2"}, {"Tarifários", "Tarifarios"}, {"Promoções", "Promocao"}, {"Mapa", "MapUnitel"},
                {"Unitel TV", "UnitelTV.MyUntelTv"}, {"Notícias", "Noticias"}, {"Eventos", "Eventos"},
                {"Cruz Laranja", "Cruz_laranja"}, {"Sobre My Unitel", "AboutMyUnitel"}};
        View root = page(main, com.cytetec.myunitel.Fragment.FragmentMais.class, "Terminar Sessão");
        for (String[] entry : entries) {
            tap(root, entry[0]);
            assertEquals(entry[0], "com.cytetec.myunitel." + entry[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tap(root, "Terminar Sessão");
        tap(dialog(), "Sim");
        assertEquals(SignUp.class, Host.next(main, 5).getClass());
        assertTrue(main.isFinishing());
        assertTrue(new com.cytetec.myunitel.BDSqlite.DatabaseHandler(main).getProdutos().isEmpty());
    }

    @Test
    public void tvOnDemandCategoryListsItsItems() {
        MyUnitel main = SignedIn.main();
        tab(main, 4);
        tap(page(main, com.cytetec.myunitel.Fragment.FragmentMais.class, "Unitel TV"), "Unitel TV");
        Activity tv = Host.next(main, 5);
        tap(tv.getWindow().getDecorView(), "Canal Desporto");
        Activity channel = Host.next(tv, 10);
        tap(channel.getWindow().getDecorView(), "Mais");
        Activity more = Host.next(channel, 10);
        assertEquals(com.cytetec.myunitel.UnitelTV.MoreOndmand.class, more.getClass());
        Host.waitFor("the on-demand items of the channel", 20, () -> Host.texts(more).contains("Resumo da jornada"));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void tab(MyUnitel main, int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        ViewPager pager = main.findViewById(R.id.tab_viewpager);
        // the frames a screen draws move the pager's scroll along; the pager reports the page on the way
        int[] last = {Integer.MIN_VALUE};
        Host.waitFor("tab " + position, 5, () -> {
            pager.computeScroll();
            boolean still = pager.getScrollX() == last[0];
            last[0] = pager.getScrollX();
            return still;
        });
    }

    static View page(Activity main, Class<? extends Fragment> type, String text) {
        View[] found = new View[1];
        Host.waitFor(type.getSimpleName() + " with " + text, 20, () -> (found[0] = page(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(), type, text)) != null);
        return found[0];
    }

    private static View page(FragmentManager fm, Class<? extends Fragment> type, String text) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && find(f.getView(), text) != null) return f.getView();
            View inner = f.isAdded() ? page(f.getChildFragmentManager(), type, text) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView t = find(((ViewGroup) view).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the text as a person does: the nearest view around it that listens for clicks. */
    static void tap(View root, String text) {
        View[] found = new View[1];
        Host.waitFor(text + " on screen", 10, () -> (found[0] = find(root, text)) != null);
        View v = found[0];
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
