package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** The host's part: the stub servers, the launcher, the next screen, and a clock that runs. */
public final class Host {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private Host() {
    }

    public static void servers() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stub servers did not start", e);
        }
    }

    /** Opens the manifest's launcher activity, as the system does. */
    public static Activity launch() {
        servers();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            controllers.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The person leaves the screen and comes back to it (onPause, onStop, then onRestart, onResume). */
    public static void leaveAndReturn(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
    }

    /** The person turns the device: a screen that handles it stays, any other is built again from its saved state. */
    public static Activity rotate(Activity activity) {
        ActivityController<? extends Activity> c = controllers.get(activity);
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        try {
            if ((activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0) {
                c.configurationChange(turned);
                return activity;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Bundle state = new Bundle();
        controllers.remove(activity).pause().stop().saveInstanceState(state).destroy();
        ActivityController<? extends Activity> again = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state);
        controllers.put(again.get(), again);
        return again.get();
    }

    /** The system closes a screen that finished: onPause, onStop, onDestroy. */
    public static void close(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Runs the main looper and its clock until the condition holds (or fails after seconds). */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen that the activity opens next, and opens it. */
    public static Activity next(Activity from, int seconds) {
        Intent[] next = new Intent[1];
        waitFor("a screen after " + from.getClass().getSimpleName(), seconds,
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
