/*
 * Receives the outcome of an ad controller request made from the floating-window explanation
 * screen. A result clears the creating-account flag and, 2000 ms later, hands off to
 * ExplainDismissTask. A tick dismisses the wait dialog at once and shows either the account-limit
 * message for code 429 or the starting notification. Both paths clear the creating-account flag.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import android.os.Handler;

import app.ads.controller.AdController;
import app.ads.controller.ConfirmDialog;
import app.ads.controller.WaitDialog;

import com.almetix.adc.R;
import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;

public class ExplainAdCallback extends AdController.AdCallback {

    public final FloatingWindowExplainActivity activity;
    /**
     * Wait dialog that stays up until onTick or ExplainDismissTask dismisses it.
     */
    public final WaitDialog progress;

    public ExplainAdCallback(FloatingWindowExplainActivity activity, WaitDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onResult(boolean expired) {
        FloatingWindowExplainActivity.setCreatingAccount(this.activity, false);
        // Handler() with no arguments uses the looper of the calling thread, so the task runs on
        // that thread 2000 ms later and the dialog stays visible until then.
        new Handler().postDelayed(new ExplainDismissTask(this, expired), 2000);
    }

    @Override
    public void onTick(int code) {
        this.progress.dismiss();
        if (code == 429) {
            // account limit reached
            ConfirmDialog.showMessage(this.activity, this.activity.getString(R.string.alertdialog_max_accounts_title),
                    this.activity.getString(R.string.alertdialog_max_accounts), this.activity.getString(R.string.understand),
                    new MaxAccountsCallback(this));
        } else {
            this.activity.controller.showStartingNotification(this.activity, new UnderstandCallback(this));
        }

        FloatingWindowExplainActivity.setCreatingAccount(this.activity, false);
    }
}
