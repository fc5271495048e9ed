package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almetix.adc.SdkStartJobsTest;
import com.almetix.adc.modules.application.activities.onboarding.WelcomeActivity;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /** The SDK that a test started ends with the test, as with its process. */
    @After
    public void exit() {
        new SdkStartJobsTest().exit();
    }


    @Test
    public void shellOpensOnMyUnitelRecordsTheSessionAndThePushToken() {
        MyUnitel main = SignedIn.main();
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        ViewPager pager = main.findViewById(R.id.tab_viewpager);
        assertEquals(2, pager.getCurrentItem());
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        Host.waitFor("the session record", 20, () -> AppBackend.records("login").toString().contains("\"iduser\":\"15\""));
        Host.waitFor("the push token", 20, () -> AppBackend.records("tokens").toString().contains("\"iduser\":\"15\""));
    }

    @Test
    public void menuOpensProfilePasswordAndAddNumber() {
        MyUnitel main = SignedIn.main();
        shadowOf(main).clickMenuItem(R.id.perfil);
        assertEquals(EditPerfil.class, Host.next(main, 5).getClass());
        shadowOf(main).clickMenuItem(R.id.pass);
        assertEquals(ChangePassword.class, Host.next(main, 5).getClass());
        shadowOf(main).clickMenuItem(R.id.addproduto);
        assertEquals(AddNumber2.class, Host.next(main, 5).getClass());
    }

    @Test
    public void popupLeadsToTheAdsPanelWhoseValidatedNumberStartsTheSdk() {
        MyUnitel main = SignedIn.main();
        Host.waitFor("the popup", 20, () -> Host.texts(main).contains("Saber mais"));
        assertTrue(Host.texts(main).toString().contains("Ganhe saldo com o Xtra"));
        assertFalse(Host.texts(main).contains("Enviar SMS"));
        main.findViewById(R.id.saberMais).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rvADC).getVisibility());
        main.findViewById(R.id.sendSMS).performClick();
        assertEquals("Por favor escolhe um número antes de continuar", ShadowToast.getTextOfLatestToast());
        RecyclerView list = main.findViewById(R.id.lnNumber);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        main.findViewById(R.id.sendSMS).performClick();
        assertEquals(WelcomeActivity.class, Host.next(main, 20).getClass());
        assertEquals(View.GONE, main.findViewById(R.id.rvADC).getVisibility());
    }

    @Test
    public void addedNumberShowsOnTheMainScreen() {
        MyUnitel main = SignedIn.main();
        shadowOf(main).clickMenuItem(R.id.addproduto);
        Activity add = Host.next(main, 5);
        Activity insert = Host.next(add, 5);
        insert.findViewById(R.id.enviar).performClick();
        assertTrue(AccountJobsTest.dialog().contains("Seleciona o tipo de produto! "));
        insert.findViewById(R.id.tell).performClick();
        AccountJobsTest.type(insert, R.id.numberImput, "9967890");
        insert.findViewById(R.id.enviar).performClick();
        Host.waitFor("the code box", 20, () -> Host.texts(insert).contains("+238 9967890"));
        AccountJobsTest.type(insert, R.id.editTextCodigo, "000000x");
        insert.findViewById(R.id.enviar).performClick();
        assertTrue(AccountJobsTest.dialog().contains("O código inserido não é válido"));
        // the code is taken as typed with a space in it
        String code = AppBackend.lastSent("9967890");
        AccountJobsTest.type(insert, R.id.editTextCodigo, code.substring(0, 3) + " " + code.substring(3));
        insert.findViewById(R.id.enviar).performClick();
        Host.waitFor("the success", 20, () -> AccountJobsTest.dialog().contains("9967890"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the result", 5, insert::isFinishing);
        shadowOf(add).receiveResult(new Intent(add, InsertNewNumber.class), shadowOf(insert).getResultCode(),
                shadowOf(insert).getResultIntent());
        assertTrue(add.isFinishing());
        Host.leaveAndReturn(main);
        ViewPager numbers = main.findViewById(R.id.viewpager2);
        Host.waitFor("a third number page", 20, () -> numbers.getAdapter().getCount() == 3);
        Host.waitFor("the new number", 20, () -> {
            numbers.setCurrentItem((numbers.getCurrentItem() + 1) % 3, false);
            return Host.texts(main).toString().contains("9967890");
        });
    }

    @Test
    public void olderInstalledVersionIsOfferedTheUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.8.3";
        MyUnitel main = SignedIn.main();
        Host.waitFor("the update dialog", 20, () -> AccountJobsTest.dialog().contains("Nova versão disponível"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent[] store = new Intent[1];
        Host.waitFor("the store page", 5, () -> (store[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("market://details?id=com.cytetec.myunitel", store[0].getDataString());
    }
}
