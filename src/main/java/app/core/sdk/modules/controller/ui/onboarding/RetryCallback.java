/*
 * Cancel handler for the session-expired message from ExplainDismissTask. It continues the
 * explanation flow with true, where the normal result path passes false.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;

public class RetryCallback extends ConfirmDialog.DialogCallback {

    public final ExplainDismissTask task;

    public RetryCallback(ExplainDismissTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        FloatingWindowExplainActivity.continueFlow(task.parent.activity, true);
    }
}
