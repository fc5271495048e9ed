/*
 * Routes an interstitial request to the home screen. It briefly shows the welcome layout and
 * finishes any open history, about and news detail screens. It then starts the home screen again
 * with "interstitial" set to true. When a home screen exists, that screen's own intent is reused
 * and the old screen is finished, so the new instance handles the extra in onCreate. Otherwise a
 * fresh intent with reorder and single-top flags is built. It then finishes any stored
 * interstitial screen, clears that reference and finishes itself.
 */
package com.almetix.adc.modules.application.activities;

import app.ads.controller.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

import com.almetix.adc.R;

public class InterstitialActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_activity);

        if (controller.historyActivity != null)
            controller.historyActivity.finish();

        if (controller.aboutActivity != null)
            controller.aboutActivity.finish();

        if (controller.newsDetailActivity != null)
            controller.newsDetailActivity.finish();

        Intent intent;

        if (controller.homeActivity != null) {
            // putExtra below writes into this same intent object, which belongs to the home screen
            // being finished.
            intent = controller.homeActivity.getIntent();

            controller.homeActivity.finish();
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // addFlags keeps REORDER_TO_FRONT alongside SINGLE_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // HomeActivity.onCreate checks this key first. With an interstitial waterfall entry it
        // prepares the interstitial; otherwise it offers the rewarded-video dialog.
        intent.putExtra("interstitial", true);
        startActivity(intent);

        if (controller.interstitialActivity != null)
            controller.interstitialActivity.finish();

        controller.interstitialActivity = null;

        finish();
    }
}
