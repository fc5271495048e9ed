package com.almetix.adc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.AboutActivity;
import com.almetix.adc.modules.application.activities.history.HistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SdkHomeJobsTest {

    @After
    public void exit() {
        new SdkStartJobsTest().exit();
    }

    @Test
    public void homeShowsTheMilestonesAndTheMonthsPoints() {
        Activity home = SdkStartJobsTest.home(0);
        Host.waitFor("points", 10, () -> SdkStartJobsTest.text(home, R.id.txt_points_month).length() > 0);
        assertEquals("0.0", SdkStartJobsTest.text(home, R.id.txt_points_month));
        assertTrue(Host.texts(home).containsAll(java.util.List.of("Bronze", "50pts", "Prata", "200pts")));
    }

    @Test
    public void toggleTurnsTheAdSessionOffAndOn() {
        Activity home = SdkStartJobsTest.home(1);
        TextView toggle = home.findViewById(R.id.btnOnOffFloatingWindow);
        assertEquals(home.getString(R.string.homeActivity_btn_off), toggle.getText().toString());
        toggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Host.waitFor("off", 10, () -> toggle.getText().toString().equals(home.getString(R.string.homeActivity_btn_on)));
        toggle.performClick();
        Host.waitFor("on", 10, () -> toggle.getText().toString().equals(home.getString(R.string.homeActivity_btn_off)));
    }

    @Test
    public void historyButtonShowsTheFirstPage() {
        Activity home = SdkStartJobsTest.home(0);
        home.findViewById(R.id.btn_ic_history).performClick();
        Activity history = Host.next(home, 5);
        assertEquals(HistoryActivity.class, history.getClass());
        Host.waitFor("page 0", 10, () -> history.findViewById(R.id.emptyState).getVisibility() == View.GONE);
    }

    @Test
    public void aboutButtonShowsTheAboutPage() {
        Activity home = SdkStartJobsTest.home(0);
        home.findViewById(R.id.adc_info).performClick();
        Activity about = Host.next(home, 5);
        assertEquals(AboutActivity.class, about.getClass());
        WebView page = about.findViewById(R.id.web_view_about);
        assertEquals("https://api.example/sdk/about", shadowOf(page).getLastLoadedUrl());
    }
}
