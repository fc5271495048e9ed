/*
 * Routes a bonus request to the home screen without showing a layout of its own. It first finishes
 * the history and about screens if they are open. If a home screen exists, the controller shows
 * the bonus dialog on it. Otherwise the home screen is started with the "alertDialogBonus" extra,
 * and its onCreate shows the dialog. Finally it finishes any stored bonus screen, clears that
 * reference and finishes itself.
 */
package com.almetix.adc.modules.application.activities;

import app.ads.controller.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

public class ActivityAlertDialogBonus extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (controller.historyActivity != null)
            controller.historyActivity.finish();

        if (controller.aboutActivity != null)
            controller.aboutActivity.finish();

        if (controller.homeActivity != null)
            controller.showBonusDialog(controller.homeActivity);
        else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // addFlags keeps REORDER_TO_FRONT alongside SINGLE_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // HomeActivity.onCreate checks for "interstitial" first and reads this key only when
            // that one is absent.
            intent.putExtra("alertDialogBonus", true);
            startActivity(intent);
        }

        if (controller.bonusDialogActivity != null)
            controller.bonusDialogActivity.finish();

        // Cleared even when it was already null, so no reference to a finishing screen remains.
        controller.bonusDialogActivity = null;

        finish();
    }
}
