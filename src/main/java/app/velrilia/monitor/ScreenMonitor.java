package app.velrilia.monitor;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

/**
 * Reports the screen as on only when it is interactive and unlocked.
 */
public class ScreenMonitor extends BroadcastReceiver {
    public final Context context;
    public final ScreenCallback listener;

    public ScreenMonitor(Context context, ScreenCallback listener) {
        this.context = context;
        this.listener = listener;

        // register screen event listener
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(this, filter);

        // initialize internal screen state
        listener.onScreenStateChanged( !isScreenOffOrLocked(context) );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored.
        if (intent.getAction() == null) {
            return;
        }

        // screen turned off
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            listener.onScreenStateChanged(false);

        // device unlocked
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            // Unlock is the reliable on signal, since SCREEN_ON can arrive while the keyguard is
            // still showing.
            listener.onScreenStateChanged(true);

        // screen turned on: report only when not locked
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Screen on behind the lock screen is ignored; USER_PRESENT reports it after unlock.
            if (!isScreenOffOrLocked(context)) {
                listener.onScreenStateChanged(true);
            }
        }
    }


    // return true if device is locked OR screen is off
    @SuppressWarnings("deprecation")
    public static boolean isScreenOffOrLocked(Context context) {
        // check if screen is locked
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // A showing keyguard counts as off even if the display is lit.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        }

        // check if screen is off, prior to unlocking
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // isInteractive exists from API 20; older versions fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return !powerManager.isInteractive();
        } else {
            return !powerManager.isScreenOn();
        }
    }
}
