/*
 * Handles taps on the account toggle. While an update runs, taps are ignored. Without an active
 * session, the starting notification is shown. Otherwise the updating flag is set, and then a
 * confirmation is shown if an ad session is active, or the account is reactivated at once.
 */
package app.core.sdk.modules.controller.ui;

import android.view.View;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.R;
import com.almetix.adc.modules.application.activities.HomeActivity;

public class AccountToggleListener implements View.OnClickListener {

    public final HomeActivity activity;

    public AccountToggleListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.accountUpdating) {
            return;
        }

        // The notification gets a callback that does nothing, so accountUpdating stays false and
        // the next tap is handled normally.
        if (!activity.controller.isSessionActive) {
            activity.controller.showStartingNotification(activity, new NoopDialogCallback(activity));
            return;
        }

        // Set before both branches so that taps during the dialog or the switch return early.
        activity.accountUpdating = true;
        if (activity.controller.isAdSessionActive()) {
            String title = activity.getString(R.string.attention);
            String message = activity.getString(R.string.alertdialog_message_cancel_account);
            String okButton = activity.getString(R.string.no);
            String cancelButton = activity.getString(R.string.off);

            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.showAlert(title, message, okButton, cancelButton, null, -1, new AccountCancelCallback(activity));

        } else {
            activity.switchAccountState(activity.getString(R.string.progress_dialog_reactive_account));
        }
    }
}
