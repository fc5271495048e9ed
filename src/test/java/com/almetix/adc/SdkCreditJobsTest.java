package com.almetix.adc;

import static com.almetix.adc.SdkWindowJobsTest.during;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.account.callbacks.CreditManager;
import app.ads.PushCode;
import app.core.sdk.modules.controller.ui.MilestoneViewHolder;

import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.activities.InterstitialActivity;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;

import host.Host;
import stubs.SdkBackend;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCreditJobsTest {

    static String account() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", 0).getString("ACCOUNT_ID", "");
    }

    static String points(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txt_points_month)).getText().toString();
    }

    static int firstMilestoneBar(HomeActivity home) {
        return ((MilestoneViewHolder) home.milestonesList.findViewHolderForAdapterPosition(0)).progressBar.getProgress();
    }

    @After
    public void stop() {
        new SdkWindowJobsTest().stop();
    }

    @Test
    public void creditAccruesOnlyWhileEngagedExpandedAndActiveAndIsSynced() {
        // Robolectric's own view animations can't run on a window's root, which the collapse animates
        ShadowView.setUseRealViewAnimations(true);
        HomeActivity home = SdkWindowJobsTest.home();
        FloatingWindow window = SdkWindowJobsTest.window();
        double stored = SdkBackend.balance(account())[0];
        // the phone lies still: Home shows no progress
        during(61, false);
        String still = points(home);
        int bar = firstMilestoneBar(home);
        during(61, false);
        assertEquals(still, points(home));
        assertEquals(stored, SdkBackend.balance(account())[0], 0);
        // collapsed, the window earns nothing however the phone moves; a tap on its handle expands it
        window.minimizeButton.performClick();
        during(61, true);
        assertEquals(still, points(home));
        SdkWindowJobsTest.touch(window.collapsedButton, MotionEvent.ACTION_DOWN, 0, 0);
        SdkWindowJobsTest.touch(window.collapsedButton, MotionEvent.ACTION_UP, 0, 0);
        int[] step = {0};
        Host.waitFor("a credit", 70, () -> SdkWindowJobsTest.move(step[0]++) && !points(home).equals(still));
        Host.waitFor("the credit on the server", 70, () -> SdkWindowJobsTest.move(step[0]++) && SdkBackend.balance(account())[0] == stored + 1);
        // the open Home's milestone bars follow the credits
        assertTrue(firstMilestoneBar(home) > bar);
        // credits the server can't take yet count once each on top of its milestone balance (its credits, as none were spent)
        StubServer.offline = "/api/balance/";
        CreditManager credits = AdC.instance.creditManager;
        Host.waitFor("two credits kept", 150, () -> SdkWindowJobsTest.move(step[0]++) && credits.pendingBalance.credits >= 2);
        assertEquals(SdkBackend.balance(account())[0] + credits.pendingBalance.credits, home.controller.adState.balance.amount, 0);
    }

    @Test
    public void extraCreditsNotificationShowsTheInterstitialWhoseViewIsCreditedWhenClosed() throws InterruptedException {
        int skipped = stubs.SdkHub.messages().size();
        SdkWindowJobsTest.home();
        FloatingWindow window = SdkWindowJobsTest.window();
        double stored = SdkBackend.balance(account())[0];
        Activity interstitial = SdkWindowJobsTest.tap(PushCode.EXTRA_CREDITS, InterstitialActivity.class);
        assertEquals(HomeActivity.class, Host.next(interstitial, 5).getClass());
        // the offer's countdown accepts it; the interstitial unit (2) is reported among the active ads
        Host.waitFor("the interstitial on the hub", 20, () -> SdkWindowJobsTest.reported(skipped, "|snap", "2:00:1"));
        assertTrue(window.presenter.isBannerShown);
        // the ad stays until it is closed, and then its view earns the interstitial's points
        ArrayList<View> close = new ArrayList<>();
        Host.waitFor("the ad", 10, () -> {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(close, "Fechar", View.FIND_VIEWS_WITH_TEXT);
            return !close.isEmpty();
        });
        // the view lasts past the threshold (5 s) on the phone's clock
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        close.get(0).performClick();
        Host.waitFor("the points on the server", 70, () -> SdkBackend.balance(account())[0] == stored + 5);
    }

    @Test
    public void milestonesAlarmShowsTheNotificationThatOpensTheSdk() {
        SdkWindowJobsTest.home();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            try {
                alarm.operation.send();
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
        }
        during(1, false);
        // an active account gets no NORMAL reminder, and ONBOARDING is only for a number without account
        assertNull(shadowOf(notifications).getNotification(PushCode.NORMAL.getValue()));
        assertNull(shadowOf(notifications).getNotification(PushCode.ONBOARDING.getValue()));
        Notification milestones = shadowOf(notifications).getNotification(PushCode.MILESTONES.getValue());
        Activity welcome = Host.start(shadowOf(milestones.contentIntent).getSavedIntent());
        assertEquals(HomeActivity.class, Host.next(welcome, 20).getClass());
    }
}
