package com.almetix.adc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.ads.PushCode;

import com.almetix.adc.modules.application.activities.ActivityAlertDialogBonus;
import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import host.Host;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkWindowJobsTest {

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The person carrying the phone moves it a little. */
    static boolean move(int step) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{step % 3, 0, 9}).build());
        return true;
    }

    /** Runs the clock for the given seconds; the phone moves all the while if moving. */
    static void during(int seconds, boolean moving) {
        int[] step = {0};
        Host.waitFor(seconds + " s", seconds, () -> (!moving || move(step[0])) && ++step[0] > seconds * 10);
    }

    static HomeActivity home() {
        return home(false);
    }

    /**
     * A phone with an accelerometer that allows drawing over apps; the app hands over to the SDK, which creates the account and opens Home.
     * Jobs that read no news take the server's configuration without its ticker, whose scrolling every 10 ms is slow to run here.
     */
    static HomeActivity home(boolean ticker) {
        Host.servers();
        JsonObject feeder = stubs.SdkBackend.configuration().getAsJsonObject("floatingWindowModel").getAsJsonObject("feeder");
        JsonElement height = feeder.get("height");
        try {
            if (!ticker) feeder.addProperty("height", 0);
            return openHome();
        } finally {
            feeder.add("height", height);
        }
    }

    private static HomeActivity openHome() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MyUnitel main = SignedIn.main();
        main.findViewById(com.cytetec.myunitel.R.id.xtra).performClick();
        RecyclerView numbers = main.findViewById(com.cytetec.myunitel.R.id.lnNumber);
        Host.waitFor("numbers", 5, () -> numbers.getChildCount() > 0);
        numbers.getChildAt(0).performClick();
        main.findViewById(com.cytetec.myunitel.R.id.sendSMS).performClick();
        Activity welcome = Host.next(main, 20);
        Host.waitFor("offer", 20, () -> welcome.findViewById(R.id.welcome_next) != null);
        welcome.findViewById(R.id.welcome_next).performClick();
        Activity onboarding = Host.next(welcome, 5);
        onboarding.findViewById(R.id.btn_step).performClick();
        Activity explain = Host.next(onboarding, 5);
        explain.findViewById(R.id.btn_go_to_home_activity).performClick();
        // the stub keeps the account of an earlier start: its session then expires on the other device
        Intent[] next = {null};
        Host.waitFor("Home", 30, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null) dialog.findViewById(R.id.btn_ok).performClick();
            return (next[0] = shadowOf(explain).getNextStartedActivity()) != null;
        });
        return (HomeActivity) Host.start(next[0]);
    }

    /** The floating window service the SDK started, created as the system does. */
    static FloatingWindow window() {
        Intent[] next = new Intent[1];
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), FloatingWindow.class);
        Host.waitFor("the floating window", 10, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && name.equals(next[0].getComponent()));
        return Robolectric.buildService(FloatingWindow.class, next[0]).create().get();
    }

    static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens the screen a tapped SDK notification of this kind opens. */
    static Activity tap(PushCode code, Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("action", code)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Host.start(intent);
    }

    /** True once the hub received, after the first skipped messages, one that holds all the parts. */
    static boolean reported(int skipped, String... parts) {
        return stubs.SdkHub.messages().stream().skip(skipped).anyMatch(m -> java.util.Arrays.stream(parts).allMatch(m::contains));
    }

    /** Each test stands for a fresh process: the SDK stops and its static dialog state goes. */
    @After
    public void stop() {
        StubServer.offline = null;
        AdC.stop();
        app.ads.controller.ConfirmDialog.showing = false;
    }

    @Test
    public void floatingWindowShowsTheBannerAfterTheFailedNetworkAndReportsIt() {
        // Robolectric's own view animations can't run on a window's root, which the collapse animates
        ShadowView.setUseRealViewAnimations(true);
        int skipped = stubs.SdkHub.messages().size();
        // the hub can't be reached while the banner comes
        StubServer.offline = "/realtime/hub";
        home();
        FloatingWindow window = window();
        Host.waitFor("the banner", 10, () -> shadowOf(window.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(window.webView).getLastLoadDataWithBaseURL().data.contains("Unitel"));
        during(5, false);
        // back online, the collapse is reported, and the impression kept meanwhile with it
        StubServer.offline = null;
        window.minimizeButton.performClick();
        Host.waitFor("the impression on the hub", 20, () -> reported(skipped, "|pimp"));
        Host.waitFor("the collapse on the hub", 20, () -> reported(skipped, "|snap", "1:01:0"));
    }

    @Test
    public void newsTickerRowOpensTheNewsDetailAndBackShowsTheWindowAgain() throws InterruptedException {
        home(true);
        FloatingWindow window = window();
        Host.waitFor("news", 10, () -> window.feederAdapter.getItemCount() > 2);
        // holding the ticker stops it; the first news (between the blank first and last entries) is brought in and tapped
        touch(window.feeder, MotionEvent.ACTION_DOWN, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(window.feeder, MotionEvent.ACTION_UP, 1, 1);
        window.feeder.scrollToPosition(1);
        Host.waitFor("the first news", 5, () -> window.feeder.findViewHolderForAdapterPosition(1) != null);
        View row = window.feeder.findViewHolderForAdapterPosition(1).itemView;
        touch(window.feeder, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1);
        touch(window.feeder, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1);
        Activity detail = Host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the news arrives within the second before the ticker moves on again
        for (int i = 0; i < 9 && !Host.texts(detail).contains("Unitel alarga a rede 4G"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(300);
        }
        assertTrue(Host.texts(detail).containsAll(java.util.List.of("Unitel alarga a rede 4G", "A rede 4G chega a mais concelhos este mes.")));
        assertEquals(View.GONE, window.root.getVisibility());
        detail.onBackPressed();
        assertEquals(View.VISIBLE, window.root.getVisibility());
    }

    @Test
    public void bonusNotificationShowsTheBonusOnHome() {
        HomeActivity home = home();
        Activity bonus = tap(PushCode.BONUS, ActivityAlertDialogBonus.class);
        assertTrue(bonus.isFinishing());
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.txt_frase);
        assertEquals("0 " + home.getString(R.string.bonus), text.getText().toString());
    }
}
