/*
 * Listener that a ConfirmDialog attaches to its system-dialog receiver. A dismiss or home event
 * closes the dialog, stops any countdown and unregisters that receiver.
 */
package app.ads.controller;

import app.broadcast.DialogListener;
import app.broadcast.SystemDialogReceiver;

public class DialogDismissCallback implements DialogListener {

    public final ConfirmDialog dialog;
    public final SystemDialogReceiver receiver;

    public DialogDismissCallback(ConfirmDialog dialog, SystemDialogReceiver receiver) {
        this.dialog = dialog;
        this.receiver = receiver;
    }

    /**
     * Both events run the same three steps. Stopping the timer keeps a later tick from pressing
     * the OK button.
     */
    @Override
    public void onDismiss() {
        dialog.dismissDialog();
        if (ConfirmDialog.timer != null)
            ConfirmDialog.timer.setInterval(0);
        receiver.unregister();
    }

    @Override
    public void onHomePressed() {
        dialog.dismissDialog();
        if (ConfirmDialog.timer != null)
            ConfirmDialog.timer.setInterval(0);
        receiver.unregister();
    }
}
