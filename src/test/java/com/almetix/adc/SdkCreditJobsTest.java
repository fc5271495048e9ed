package com.almetix.adc;

import static com.almetix.adc.SdkWindowJobsTest.during;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ads.PushCode;

import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowView;

import host.Host;
import stubs.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class SdkCreditJobsTest {

    static String account() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", 0).getString("ACCOUNT_ID", "");
    }

    static String points(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txt_points_month)).getText().toString();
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
