package app.ads.controller;

import android.view.View;

/**
 * Handler for the OK button; it calls onCancel, not onConfirm.
 */
public class OkClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final ConfirmDialog.DialogCallback callback;

    public OkClickListener(ConfirmDialog dialog, ConfirmDialog.DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so a dialog the callback shows is not taken for a second request.
        dialog.dismissDialog();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
