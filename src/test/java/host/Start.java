package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine (README): the stub servers, then the launcher (Splass) in
 * Robolectric; prints the screen that Splass leads to. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity splash = Host.launch();
        print(splash);
        print(Host.next(splash, 30));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : Host.texts(activity)) System.out.println("   " + text);
    }
}
