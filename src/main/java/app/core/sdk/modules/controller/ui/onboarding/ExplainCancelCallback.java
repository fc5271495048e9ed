/*
 * Cancel handler for the permission message shown by ExplainRunnable: cancelling continues the
 * explanation flow with false, and confirm is inherited unchanged.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;

public class ExplainCancelCallback extends ConfirmDialog.DialogCallback {

    public final FloatingWindowExplainActivity activity;

    public ExplainCancelCallback(FloatingWindowExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        FloatingWindowExplainActivity.continueFlow(activity, false);
    }
}
