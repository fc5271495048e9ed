package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import host.Host;

/** Every layout inflates with its theme, and every screen that needs no extras opens on its layout. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static final Set<String> SDK = Set.of("about", "alertdialog_ok_cancel", "floating_native",
            "floating_window_explain_activity", "history_activity", "home_activity_milestones", "home_activity_normal",
            "list_item_history", "list_item_progress_bars", "list_item_textview", "news_activity", "onboarding_activity",
            "splash_screen_activity", "terms_and_conditions", "welcome_activity", "welcome_activity_fail_internet");

    @Test
    public void everyLayoutInflatesWithItsTheme() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            boolean sdk = SDK.contains(name);
            Context context = new ContextThemeWrapper(app, sdk ? com.almetix.adc.R.style.AdcTheme : R.style.AppTheme_NoActionBar);
            int id = (sdk ? com.almetix.adc.R.layout.class : R.layout.class).getField(name).getInt(null);
            try {
                LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + cause(e));
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void screensCastTheViewsOfTheirLayouts() throws Exception {
        Host.servers();
        Context app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
            } catch (RuntimeException e) {
                // a screen opened without its extras may stop early; only a layout that doesn't fit counts
                for (Throwable t = e; t != null; t = t.getCause()) {
                    if (t instanceof ClassCastException || t instanceof InflateException || t instanceof Resources.NotFoundException) {
                        failed.add(info.name + ": " + cause(e));
                        break;
                    }
                }
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    private static String cause(Throwable e) {
        while (e.getCause() != null) e = e.getCause();
        return e.toString();
    }
}
