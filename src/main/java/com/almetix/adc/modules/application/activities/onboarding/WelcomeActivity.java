/*
 * Acts as the entry screen. When the SDK is ready, it registers itself with the controller and
 * polls once a second until a configuration is available, then hands off to the controller with a
 * WelcomeAdCallback. When the SDK is not ready, it starts it and finishes at once, using IDs from
 * the launching intent if present or otherwise from stored preferences. It also sends any
 * ACTION_VIEW intent it starts to the terms screen instead.
 */
package com.almetix.adc.modules.application.activities.onboarding;

import app.ads.AdcBase;
import app.prefs.PrefKey;
import app.ads.controller.BaseActivity;
import app.core.sdk.modules.controller.ui.onboarding.WelcomeAdCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.almetix.adc.AdC;
import com.almetix.adc.R;
import com.almetix.adc.modules.application.activities.TermsAndConditions;

public class WelcomeActivity extends BaseActivity {

    public Activity hostActivity;
    public boolean accountReady = false;
    public static final int initialRetry = 0;
    public int retryCount = initialRetry;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = this;

        if (AdC.isReady()) {
            setContentView(R.layout.welcome_activity);
            controller.welcomeActivity = this;
            controller.initializeFloatingWindow();
            waitForInternet(initialRetry);
        } else {
            Intent intent = getIntent();
            // All three extras must be present; action is checked but not passed on to start.
            if (intent != null && intent.hasExtra("action") && intent.hasExtra("accountID") && intent.hasExtra("appPublicId")) {
                AdC.start(hostActivity, intent.getStringExtra("appPublicId"), intent.getStringExtra("accountID"));
            } else {
                AdC.start(hostActivity, AdcBase.getPrefValue(hostActivity, PrefKey.AppPublicId), AdcBase.getPrefValue(hostActivity, PrefKey.AccountId));
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retries so waitForInternet does not run again after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        controller.welcomeActivity = null;
        controller.initializeFloatingWindow();
    }

    public final void waitForInternet(int count) {
        retryCount = count;

        // retryCount is incremented after the post, so the runnable sees the new value: starting
        // at 0, the 15th callback reads 15 and switches to the no-internet layout, about 15
        // seconds in, and polling continues after that.
        if (controller.getConfiguration() == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount >= 15) {
                        setContentView(R.layout.welcome_activity_fail_internet);
                    }
                    waitForInternet(retryCount);
                }
            }, 1000);
            retryCount = retryCount + 1;
        } else {
            WelcomeAdCallback callBack = new WelcomeAdCallback(WelcomeActivity.this);
            controller.pendingCallback = callBack;
            controller.handleAdState();
        }
    }

    public static boolean setAccountReady(WelcomeActivity activity, boolean ready) {
        activity.accountReady = ready;
        return ready;
    }

    @Override
    public void startActivity(Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {

            Intent i = new Intent(getApplicationContext(), TermsAndConditions.class);
            // This nested call re-enters the override, but the new intent has no action, so it
            // reaches super.
            startActivity(i);

        } else {
            super.startActivity(intent);
        }
    }
}
