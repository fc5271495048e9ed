package app.ads.sdk.modules.system.broadcast;

import android.content.Context;
import android.content.Intent;

import app.broadcast.ScreenStateReceiver;
import app.broadcast.SystemDialogReceiver;

/**
 * Reports the closing of system dialogs: the home key, or any other reason as a dismissal.
 */
public class DialogBroadcastReceiver extends ScreenStateReceiver {
    public final SystemDialogReceiver owner;

    public DialogBroadcastReceiver(SystemDialogReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            owner.listener.onHomePressed();
        } else {
            owner.listener.onDismiss();
        }
    }
}
