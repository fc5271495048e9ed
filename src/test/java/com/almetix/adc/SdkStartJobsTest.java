package com.almetix.adc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.activities.TermsAndConditions;
import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;
import com.almetix.adc.modules.application.floatingWindow.BootService;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.AppBackend;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartJobsTest {

    /** The hand-over, then the welcome screen's offer. */
    static Activity welcome(MyUnitel main, int row) {
        Activity welcome = handOver(main, row);
        Host.waitFor("welcome", 20, () -> welcome.isFinishing() || welcome.findViewById(R.id.welcome_next) != null);
        return welcome;
    }

    /** MyUnitel's rewarded-ads panel: picks the row's number and sends it; returns the SDK's first screen. */
    static Activity handOver(MyUnitel main, int row) {
        main.findViewById(com.cytetec.myunitel.R.id.xtra).performLongClick();
        RecyclerView numbers = main.findViewById(com.cytetec.myunitel.R.id.lnNumber);
        Host.waitFor("numbers", 5, () -> numbers.getChildCount() > row);
        numbers.getChildAt(row).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) ; // screens opened before, e.g. the overlay setting
        main.findViewById(com.cytetec.myunitel.R.id.sendSMS).performClick();
        return Host.next(main, 20);
    }

    /** From the offer: next, skip the pager; returns the account screen. */
    static Activity explain(Activity welcome) {
        welcome.findViewById(R.id.welcome_next).performClick();
        Activity onboarding = Host.next(welcome, 5);
        onboarding.findViewById(R.id.btn_step).performClick();
        return Host.next(onboarding, 5);
    }

    /** Creates the account; a dialog on the way (account used on another device) is acknowledged. */
    static Activity created(Activity explain) {
        explain.findViewById(R.id.btn_go_to_home_activity).performClick();
        Host.waitFor("home", 20, () -> {
            if (ConfirmDialog.showing && ConfirmDialog.okButton.isShown()) ConfirmDialog.okButton.performClick();
            return shadowOf(explain).peekNextStartedActivity() != null;
        });
        return Host.next(explain, 1);
    }

    /** Each test is a new process for the SDK: its instance, bus subscribers and dialog go. */
    @After
    public void exit() {
        StubServer.offline = null;
        AdC.release(true);
        AdC.appComponent = null;
        ConfirmDialog.showing = false;
    }

    static Activity home(int row) {
        return created(explain(welcome(SignedIn.main(), row)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void panelStartsTheSdkWhichOffersItsPoints() {
        Activity welcome = welcome(SignedIn.main(), 0);
        assertEquals("Earn 100 points while the floating window is on.", text(welcome, R.id.txt_explanation));
    }

    @Test
    public void withoutTheServerTheWelcomeSaysNoInternet() {
        StubServer.offline = "/api/";
        Activity welcome = handOver(SignedIn.main(), 0);
        Host.waitFor("no internet", 30, () -> Host.texts(welcome).contains("No internet connection"));
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        Activity welcome = welcome(SignedIn.main(), 0);
        TextView links = welcome.findViewById(R.id.txt_second_explanation);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        Activity terms = Host.next(welcome, 5);
        assertEquals(TermsAndConditions.class, terms.getClass());
        WebView page = terms.findViewById(R.id.web_view_terms_and_conditions);
        assertEquals("https://api.example/sdk/terms", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void onboardingPagesLeadToTheAccountScreen() {
        Activity welcome = welcome(SignedIn.main(), 0);
        welcome.findViewById(R.id.welcome_next).performClick();
        Activity onboarding = Host.rotate(Host.next(welcome, 5));
        onboarding.findViewById(R.id.btn_next).performClick();
        onboarding.findViewById(R.id.btn_next).performClick();
        assertEquals(FloatingWindowExplainActivity.class, Host.next(onboarding, 5).getClass());
    }

    @Test
    public void creatingTheAccountLeadsHomeAndASecondStartDoesNotRestart() {
        MyUnitel main = SignedIn.main();
        Activity home = created(explain(welcome(main, 0)));
        assertEquals(HomeActivity.class, home.getClass());
        // without the overlay permission Home asks for it once, not again on each return
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
        Host.leaveAndReturn(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        AdC running = AdC.instance;
        Activity again = welcome(main, 0);
        assertSame(running, AdC.instance);
        assertEquals(HomeActivity.class, Host.next(again, 10).getClass());
    }

    @Test
    public void anotherNumberRestartsTheSdkThroughTheBootService() {
        MyUnitel main = SignedIn.main();
        created(explain(welcome(main, 0)));
        AdC first = AdC.instance;
        Activity welcome = welcome(main, 1);
        assertEquals(BootService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotSame(first, AdC.instance);
        assertEquals("Earn 100 points while the floating window is on.", text(welcome, R.id.txt_explanation));
    }

    @Test
    public void aThirdAccountOnTheDeviceIsRefused() {
        MyUnitel main = SignedIn.main();
        created(explain(welcome(main, 0)));
        created(explain(welcome(main, 1)));
        // the panel's last card adds a number, which InsertNewNumber hands over to the SDK
        main.findViewById(com.cytetec.myunitel.R.id.xtra).performLongClick();
        RecyclerView numbers = main.findViewById(com.cytetec.myunitel.R.id.lnNumber);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        int last = numbers.getAdapter().getItemCount() - 1;
        numbers.scrollToPosition(last);
        Host.waitFor("add card", 5, () -> numbers.findViewHolderForAdapterPosition(last) != null);
        numbers.findViewHolderForAdapterPosition(last).itemView.findViewById(com.cytetec.myunitel.R.id.card_view).performClick();
        Activity add = Host.next(main, 5);
        add.findViewById(com.cytetec.myunitel.R.id.tell).performClick();
        ((EditText) add.findViewById(com.cytetec.myunitel.R.id.numberImput)).setText("9978901");
        add.findViewById(com.cytetec.myunitel.R.id.enviar).performClick();
        Host.waitFor("SMS code", 10, () -> "Verifique a sua caixa de SMS! ".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(com.cytetec.myunitel.R.id.editTextCodigo)).setText(AppBackend.lastSent("9978901"));
        add.findViewById(com.cytetec.myunitel.R.id.enviar).performClick();
        Host.waitFor("number added", 10, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity welcome = Host.next(add, 20);
        Host.waitFor("offer", 20, () -> welcome.findViewById(R.id.welcome_next) != null);
        explain(welcome).findViewById(R.id.btn_go_to_home_activity).performClick();
        Host.waitFor("refusal", 10, () -> ConfirmDialog.showing);
        assertEquals(welcome.getString(R.string.alertdialog_max_accounts), text(ShadowDialog.getLatestDialog(), R.id.txt_frase));
    }
}
