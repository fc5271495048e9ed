/*
 * Cancel-button handler for ConfirmDialog. It runs the callback's onConfirm when one is set, then
 * stops any countdown and dismisses the dialog.
 */
package app.ads.controller;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final ConfirmDialog.DialogCallback callback;

    public CancelClickListener(ConfirmDialog dialog, ConfirmDialog.DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onConfirm();
        }
        // Stopping the shared timer keeps a pending tick from clicking OK after the dialog is
        // gone.
        if (ConfirmDialog.timer != null) ConfirmDialog.timer.setInterval(0);
        dialog.dismissDialog();
    }
}
