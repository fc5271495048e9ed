package com.cytetec.myunitel;

import static com.cytetec.myunitel.ContentJobsTest.find;
import static com.cytetec.myunitel.ContentJobsTest.logged;
import static com.cytetec.myunitel.ContentJobsTest.see;
import static com.cytetec.myunitel.ContentJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PartnerShopJobsTest {

    /** The points card's "Trocar" on the main screen. */
    static Activity partners() {
        MyUnitel main = SignedIn.main();
        tap(main, "Trocar");
        Activity p = Host.next(main, 10);
        assertEquals(ParceirosActivity.class, p.getClass());
        return p;
    }

    static Activity details(String partner) {
        Activity list = partners();
        tap(list, partner);
        Activity d = Host.next(list, 10);
        see(d, "Jantar");
        return d;
    }

    static Activity menu(Activity a, int item) {
        shadowOf(a).clickMenuItem(item);
        return Host.next(a, 5);
    }

    @Test
    public void partnersByRegion() {
        Activity p = partners();
        see(p, "Santiago");
        see(p, "Restaurante Morabeza");
        see(p, "São Vicente");
        see(p, "Loja Sodade");
    }

    @Test
    public void filterByCategory() {
        Activity p = partners();
        see(p, "Loja Sodade");
        p.findViewById(R.id.tv_categoria).performClick();
        p.findViewById(R.id.tv_guardar).performClick();
        assertEquals("Por Favor selecione uma categoria ou região antes de fazer a sua filtragem", ShadowToast.getTextOfLatestToast());
        tap(p, "Lojas");
        p.findViewById(R.id.tv_guardar).performClick();
        Host.waitFor("the filtered list", 20, () -> find(p.getWindow().getDecorView(), "Restaurante Morabeza") == null);
        see(p, "Loja Sodade");
    }

    @Test
    public void searchPartners() {
        Activity search = menu(partners(), R.id.action_search);
        ((EditText) search.findViewById(R.id.pesquisa)).setText("kriolo");
        see(search, "Café Kriolo");
        assertNull(find(search.getWindow().getDecorView(), "Loja Sodade"));
    }

    @Test
    public void partnerDetailsAndPriceSimulation() {
        Activity d = details("Restaurante Morabeza");
        see(d, "Cozinha cabo-verdiana na Praia");
        see(d, "Almoço");
        d.findViewById(R.id.simularPreco).performClick();
        Activity sim = Host.next(d, 5);
        ((EditText) sim.findViewById(R.id.edtpreco)).setText("1000");
        sim.findViewById(R.id.btnSimular).performClick();
        see(sim, "850ECV");
    }

    @Test
    public void pointsTradeForOneProduct() {
        Activity d = details("Restaurante Morabeza");
        RecyclerView products = d.findViewById(R.id.recyclerViewpagamento);
        products.getChildAt(0).findViewById(R.id.pagar).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.btnContinuar).performClick();
        assertEquals("Introduza o preco do produto antes de continuar com a troca", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.edtpreco)).setText("1000");
        price.findViewById(R.id.btnContinuar).performClick();
        Activity numbers = Host.next(d, 5);
        tap(numbers, "9912345");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContentJobsTest.seeDialog("Troca efetuada: 850 pontos descontados");
        Activity again = Host.next(Host.launch(), 20);
        see(again, "350");
    }

    @Test
    public void partnerMap() {
        assertEquals(MapParceiros.class, menu(details("Restaurante Morabeza"), R.id.map).getClass());
    }

    @Test
    public void shopTabAndItem() {
        MyUnitel main = SignedIn.main();
        ContentJobsTest.tab(main, 0);
        tap(ContentJobsTest.page(main, com.cytetec.myunitel.Fragment.FragmentLoja.class), "Telemóvel Beta");
        Activity item = Host.next(main, 10);
        assertEquals(LojaPlainView.class, item.getClass());
        see(item, "9500 ECV");
        assertTrue(logged("lo", "56"));
    }
}
