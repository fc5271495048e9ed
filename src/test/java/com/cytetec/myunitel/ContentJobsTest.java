package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Fragment.FragmentMais;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /** Logs in, opens the main screen's "Mais" tab and taps one of its rows. */
    static Activity fromMais(String label) {
        MyUnitel main = SignedIn.main();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        tap(page(main, FragmentMais.class), label);
        return Host.next(main, 10);
    }

    /** Taps a tab of the main screen; the pager slides to it on draw passes, which the host does not run. */
    static void tab(MyUnitel main, int i) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(i).select();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.tab_viewpager);
        int[] last = {Integer.MIN_VALUE};
        Host.waitFor("the slide to tab " + i, 10, () -> {
            pager.computeScroll();
            return last[0] == (last[0] = pager.getScrollX());
        });
    }

    /** The view of the main screen's page shown by a fragment of that type. */
    static View page(MyUnitel main, Class<? extends Fragment> type) {
        View[] page = new View[1];
        Host.waitFor(type.getSimpleName(), 10, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) page[0] = f.getView();
            return page[0] != null;
        });
        return page[0];
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the clickable view that shows the text, as a finger on the text would. */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View[] v = new View[1];
        Host.waitFor(text, 20, () -> (v[0] = find(lay(root), text)) != null);
        View x = v[0];
        while (!x.hasOnClickListeners()) x = (View) x.getParent();
        x.performClick();
    }

    /** Lays the views out on a phone-wide strip as tall as they need, as scrolling would show them. */
    static View lay(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + 720, root.getTop() + root.getMeasuredHeight());
        return root;
    }

    static void see(Activity a, String text) {
        Host.waitFor(text, 20, () -> find(lay(a.getWindow().getDecorView()), text) != null);
    }

    static void seeDialog(String text) {
        Host.waitFor(text, 20, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    static boolean logged(String seccao, String iditem) {
        for (JsonElement e : AppBackend.records("gestaoAcesso")) {
            if (e.getAsJsonObject().get("seccao").getAsString().equals(seccao)
                    && e.getAsJsonObject().get("iditem").getAsString().equals(iditem)) return true;
        }
        return false;
    }

    @Test
    public void newsListWithHighlights() {
        Activity news = fromMais("Notícias");
        assertEquals(Noticias.class, news.getClass());
        see(news, "Campanha de Natal");
        see(news, "Nova rede 4G na Boa Vista");
        assertTrue(logged("no", ""));
    }

    @Test
    public void newsItemWithSuggestions() {
        Activity news = fromMais("Notícias");
        tap(news, "Campanha de Natal");
        Activity item = Host.next(news, 10);
        assertEquals(NoticiaPlainView.class, item.getClass());
        see(item, "Bónus a dobrar nas recargas.");
        see(item, "Cruz Laranja apoia escolas");
        assertTrue(logged("no", "6"));
    }

    @Test
    public void newsItemIsSharedToFacebook() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        MyUnitel main = SignedIn.main();
        HomeTabsJobsTest.tap(HomeTabsJobsTest.page(main, com.cytetec.myunitel.Fragment.Fragment1.class, "Partilhar"), "Partilhar");
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", next.getComponent().getClassName());
    }

    @Test
    public void cruzLaranjaList() {
        Activity list = fromMais("Cruz Laranja");
        assertEquals(Cruz_laranja.class, list.getClass());
        see(list, "Cruz Laranja apoia escolas");
    }

    @Test
    public void eventsList() {
        Activity events = fromMais("Eventos");
        see(events, "Festival da Baía");
        see(events, "Feira do Livro");
        assertTrue(logged("ev", ""));
    }

    @Test
    public void eventDetailsGalleryAndMap() {
        Activity events = fromMais("Eventos");
        tap(events, "Festival da Baía");
        Activity event = Host.next(events, 10);
        see(event, "Música ao vivo na praia");
        assertTrue(logged("ev", "7"));
        RecyclerView gallery = event.findViewById(R.id.recyclerView);
        Host.waitFor("the gallery", 20, () -> gallery.getChildCount() == 2);
        gallery.getChildAt(1).performClick();
        assertEquals(GaleriaPlainView.class, Host.next(event, 5).getClass());
        event.findViewById(R.id.map).performClick();
        assertEquals(MapUnitel.class, Host.next(event, 5).getClass());
    }

    @Test
    public void eventWithoutGeolocationHasNoMap() {
        Activity events = fromMais("Eventos");
        tap(events, "Feira do Livro");
        Activity event = Host.next(events, 10);
        see(event, "Autores nacionais");
        assertEquals(View.GONE, event.findViewById(R.id.map).getVisibility());
    }

    @Test
    public void promotionsAndPromotionDetails() {
        Activity promos = fromMais("Promoções");
        tap(promos, "Recarregue 500 e receba 1000");
        Activity promo = Host.next(promos, 10);
        assertEquals(PromocaoPlainView.class, promo.getClass());
        see(promo, "Recarregue 500 e receba 1000");
        assertTrue(logged("pr", "3"));
    }
}
