/*
 * Handles the expired-device alert. Either choice calls finishAllActivities and releases AdC, and
 * confirming also restarts at WelcomeActivity.
 */
package app.ads.controller;

import android.content.Context;
import android.content.Intent;

import app.ads.AdcBase;
import app.ads.PushCode;
import app.prefs.PrefKey;

import com.almetix.adc.AdC;
import com.almetix.adc.modules.application.activities.onboarding.WelcomeActivity;

public class ExpiredDeviceCallback extends ConfirmDialog.DialogCallback {
    public final AdController controller;
    public final Context context;

    public ExpiredDeviceCallback(AdController controller, Context context) {
        super();
        this.controller = controller;
        this.context = context;
    }

    /**
     * Account and app ids are read from preferences before the release. CLEAR_TASK with NEW_TASK
     * starts the welcome screen in a fresh task, carrying DEVICE_EXPIRED as its action.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent(controller.context, WelcomeActivity.class);
        intent.putExtra("action", PushCode.DEVICE_EXPIRED);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("accountID", AdcBase.getPrefValue(controller.context, PrefKey.AccountId));
        intent.putExtra("appPublicId", AdcBase.getPrefValue(controller.context, PrefKey.AppPublicId));
        controller.finishAllActivities();
        AdC.release(true);
        context.startActivity(intent);
    }

    /**
     * Cancelling quits without opening any screen.
     */
    @Override
    public void onCancel() {
        controller.finishAllActivities();
        AdC.release(true);
    }
}
