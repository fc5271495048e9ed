/*
 * Runs 2000 ms after ExplainAdCallback.onResult. It dismisses the wait dialog, then either shows
 * the session-expired-on-another-device message, whose cancel goes to RetryCallback, or continues
 * the flow with false.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.R;
import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;

public class ExplainDismissTask implements Runnable {

    public final ExplainAdCallback parent;
    /**
     * The expired flag that onResult received, captured when the task was posted.
     */
    public final boolean sessionExpired;

    public ExplainDismissTask(ExplainAdCallback parent, boolean expired) {
        this.parent = parent;
        this.sessionExpired = expired;
    }

    @Override
    public void run() {
        this.parent.progress.dismiss();
        if (sessionExpired) {
            ConfirmDialog.showMessage(this.parent.activity, this.parent.activity.getString(R.string.targeting_activity_session_expired_in_other_device_title),
                    this.parent.activity.getString(R.string.targeting_activity_session_expired_in_other_device_text),
                    this.parent.activity.getString(R.string.understand), new RetryCallback(this));
        } else {
            // Same call as ExplainCancelCallback.onCancel; RetryCallback passes true instead.
            FloatingWindowExplainActivity.continueFlow(this.parent.activity, false);
        }
    }
}
