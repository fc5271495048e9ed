/*
 * Runs one of two outcomes, fixed when it is constructed. With dismissOnStart set, it shows the
 * permission message, whose cancel continues the flow through ExplainCancelCallback. Otherwise it
 * starts the home screen and finishes the explanation activity, so back does not return to it.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import android.content.Intent;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.R;
import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;

public class ExplainRunnable implements Runnable {

    public final FloatingWindowExplainActivity activity;
    /**
     * Chooses the branch in run and never changes after construction.
     */
    public final boolean dismissOnStart;

    public ExplainRunnable(FloatingWindowExplainActivity activity, boolean dismissOnStart) {
        this.activity = activity;
        this.dismissOnStart = dismissOnStart;
    }

    @Override
    public void run() {
        if (dismissOnStart) {
            ConfirmDialog.showMessage(activity, activity.getString(R.string.onboarding_activity_permission_title), activity.getString(R.string.onboarding_activity_permission_text),
                    activity.getString(R.string.onboarding_activity_text_button_1), new ExplainCancelCallback(activity));
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
