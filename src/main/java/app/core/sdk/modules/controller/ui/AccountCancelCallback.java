/*
 * Handles the answer to the account-cancel confirmation. Confirming switches the account state and
 * shows the cancel-account progress message; declining only clears the home screen's
 * account-updating flag.
 */
package app.core.sdk.modules.controller.ui;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.R;
import com.almetix.adc.modules.application.activities.HomeActivity;

public class AccountCancelCallback extends ConfirmDialog.DialogCallback {

    public final HomeActivity activity;

    public AccountCancelCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.switchAccountState(activity.getString(R.string.progress_dialog_cancel_account));
    }

    @Override
    public void onCancel() {
        // Clearing the flag lets AccountToggleListener accept taps again.
        HomeActivity.setAccountUpdating(activity, false);
    }
}
