package app.broadcast;

import android.content.BroadcastReceiver;

/**
 * The receiver a SystemDialogReceiver registers and later unregisters.
 */
public abstract class ScreenStateReceiver extends BroadcastReceiver {
}
