/*
 * Shows a single alert with a title, text, OK button and optional cancel button, and can count
 * down on the OK button and press it when the count ends. Button, timer, countdown and showing
 * flag are static, so only one dialog is tracked at a time. Each alert registers a system-dialog
 * receiver; the back key and the receiver's dismiss or home events close the dialog, stop the
 * timer and unregister it.
 */
package app.ads.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetix.adc.R;

import app.ads.RepeatingTask;
import app.ads.sdk.modules.system.broadcast.DialogBroadcastReceiver;
import app.broadcast.SystemDialogReceiver;

public class ConfirmDialog  extends Dialog {


    public static Button okButton;
    public static RepeatingTask timer;
    public static boolean showing;
    public static int secondsLeft;
    /**
     * The dialog marked as showing, so that a later call can dismiss it.
     */
    private static ConfirmDialog current;

    /**
     * Passing -1 seconds, no icon and no cancel text gives a plain OK-only alert without a
     * countdown.
     */
    public static void showMessage(Context context, String title, String message, String okText, DialogCallback dialogCallback) {
        new ConfirmDialog(context).showAlert(title, message, okText, null, null, -1, dialogCallback);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public final void showAlert(String title, String frase, final String okText, String cancelText, Drawable icon, int seconds, DialogCallback dialogCallback) {
        //If the dialog is already showing, don't show again
        synchronized (ConfirmDialog.class) {
            // A call made while another alert is showing dismisses that alert and returns without
            // showing this one.
            if (showing) {
                current.dismissDialog();
                return;
            }
            showing = true;
            current = this;
        }
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alertdialog_ok_cancel);
        this.setCanceledOnTouchOutside(false);
        if (this.getWindow() != null) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.getWindow().setAttributes(params);
        }
        TextView dialogTitle = findViewById(R.id.txt_titulo);
        TextView dialogText = findViewById(R.id.txt_frase);
        dialogText.setText(frase);
        dialogTitle.setText(title);

        // The OK button is always shown, the cancel button only when it has a text.
        okButton = findViewById(R.id.btn_ok);
        okButton.setText(okText);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new OkClickListener(this, dialogCallback));
        Button cancelButton = findViewById(R.id.btn_cancel);
        if (cancelText != null && !cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new CancelClickListener(this, dialogCallback));
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // If we have a duration, count it down on the OK button
        if (seconds > 0) {
            // The icon is applied only when a countdown runs.
            ImageView imageView = findViewById(R.id.imageView);
            if (icon != null) {
                imageView.setBackground(icon);
                imageView.setVisibility(View.VISIBLE);
            }
            // With seconds 3 and okText "OK", the button first reads "OK 3".
            secondsLeft = seconds;
            okButton.setText(okText + " " + secondsLeft);
            timer = new RepeatingTask(1000, false, () -> tick(okText));
            timer.start();
        }

        // Registered before show, so the alert's listener is in place when the alert appears.
        registerReceiver();

        show();
    }

    /**
     * Continuing the example, ticks show "OK 2" then "OK 1". The next tick stops the timer, clicks
     * OK, restores the plain label and dismisses.
     */
    private void tick(String okText) {
        if (secondsLeft == 1) {
            timer.setInterval(0);
            okButton.callOnClick();
            okButton.setText(okText);
            dismissDialog();
        } else {
            secondsLeft--;
            okButton.setText(okText + " " + secondsLeft);
        }
    }

    /**
     * Each call creates and registers a new receiver. The back key and DialogDismissCallback
     * unregister it.
     */
    public final void registerReceiver() {
        SystemDialogReceiver receiver = new SystemDialogReceiver(getContext());
        setOnKeyListener((dialog, keyCode, event) -> onKey(receiver, dialog, keyCode, event));
        receiver.listener = new DialogDismissCallback(this, receiver);
        DialogBroadcastReceiver broadcastReceiver = new DialogBroadcastReceiver(receiver); receiver.receiver = broadcastReceiver;
        receiver.context.registerReceiver(broadcastReceiver, receiver.filter);
    }


    /**
     * Every key is consumed by returning true. Only back closes the dialog, stops the timer and
     * unregisters the receiver.
     */
    private boolean onKey(SystemDialogReceiver receiver, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            if (timer != null) timer.setInterval(0);
            receiver.unregister();
        }
        return true;
    }

    /**
     * Clears the static showing flag so the next showAlert can display.
     */
    public final void dismissDialog() {
        this.dismiss();
        showing = false;
    }

    /**
     * Callbacks override only the events they need; both default to doing nothing.
     */
    public static abstract class DialogCallback {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
