package com.almetix.adc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import host.Host;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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
    public void historyShowsThePagesOfTheServersDays() throws Exception {
        Activity home = SdkStartJobsTest.home(0);
        creditsOnPastDays("9912345", home.getSharedPreferences("SharedPreferences", 0).getString("DEVICE_ID", ""), 25);
        home.findViewById(R.id.btn_ic_history).performClick();
        Activity history = Host.next(home, 5);
        RecyclerView list = history.findViewById(R.id.listviewMoments);
        Host.waitFor("page 0", 10, () -> list.getAdapter().getItemCount() == 20);
        assertFalse("the wait dialog", ShadowDialog.getLatestDialog().isShowing());
        list.scrollToPosition(19);
        Host.waitFor("page 1", 10, () -> list.getAdapter().getItemCount() == 25);
    }

    /** Earlier days' credits, posted to the stub as the SDK posts them (MovementSyncManager's hash). */
    private static void creditsOnPastDays(String account, String device, int days) throws Exception {
        JsonArray entries = new JsonArray();
        for (int i = 1; i <= days; i++) {
            long t = System.currentTimeMillis() - i * 86_400_000L;
            JsonObject m = new JsonObject();
            m.addProperty("timestamp", t);
            m.addProperty("isDebit", false);
            m.addProperty("type", "banner");
            m.addProperty("value", 1);
            byte[] md5 = MessageDigest.getInstance("MD5").digest((device + t + "falsebannernull1").getBytes(StandardCharsets.UTF_8));
            m.addProperty("hash", String.format("%032x", new BigInteger(1, md5)));
            entries.add(m);
        }
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", device);
        body.add("entries", entries);
        post("balance/" + account + "/credits", body);
    }

    /** A call to the SDK's back end with a bearer of its own, which must succeed. */
    private static void post(String path, JsonObject body) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String init = http.newCall(new Request.Builder().url("https://api.example/api/network/net-myunitel-0001/init").build()).execute().body().string();
        String bearer = JsonParser.parseString(init).getAsJsonObject().get("bearer").getAsString();
        assertEquals(200, http.newCall(new Request.Builder().url("https://api.example/api/" + path)
                .header("Authorization", "Bearer " + bearer)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build()).execute().code());
    }

    /** The account created on another phone, as the SDK there creates it. */
    private static void openOnAnotherPhone(String account) throws Exception {
        Host.servers();
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", "another-phone");
        body.addProperty("mode", "light");
        post("account/" + account + "?h=true", body);
    }

    @Test
    public void anAccountOpenedOnAnotherPhoneExpiresHereAndIsOfferedAgain() throws Exception {
        Activity home = SdkStartJobsTest.home(0);
        openOnAnotherPhone("9912345");
        // the next answer about the account, here to turning it off, says it expired on this phone
        home.findViewById(R.id.btnOnOffFloatingWindow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Host.waitFor("expired", 10, () -> ConfirmDialog.showing
                && SdkStartJobsTest.text(ShadowDialog.getLatestDialog(), R.id.txt_titulo).equals("Session expired"));
        // "Turn on" here again: the SDK stops and starts anew with the offer
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(home.isFinishing());
        Activity welcome = Host.next(Host.next(home, 5), 10);
        Host.waitFor("offer", 20, () -> welcome.findViewById(R.id.welcome_next) != null);
        assertEquals("Earn 100 points while the floating window is on.", SdkStartJobsTest.text(welcome, R.id.txt_explanation));
    }

    @Test
    public void pointsThatReachTheBonusAreRedeemedForItAutomatically() throws Exception {
        openOnAnotherPhone("9912345");
        double[] before = stubs.SdkBackend.balance("9912345");
        creditsOnPastDays("9912345", "another-phone", 100);
        // the account opens here with the points earned on the other phone: the 100-point bonus is redeemed
        SdkStartJobsTest.home(0);
        Host.waitFor("the bonus on the server", 20, () -> stubs.SdkBackend.balance("9912345")[1] == before[1] + 1);
        assertEquals(before[0], stubs.SdkBackend.balance("9912345")[0], 0);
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
