/*
 * Holds a context and a filter matching the close-system-dialogs broadcast, so a receiver can be
 * registered and later unregistered.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogReceiver {
  public Context context;
  public IntentFilter filter;
  public DialogListener listener;
  public ScreenStateReceiver receiver;

  public SystemDialogReceiver(Context context) {
    this.context = context;
    this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
  }

  public void unregister() {
    // Guarded because receiver starts null, and unregistering a receiver that was never registered
    // throws.
    if (receiver != null) context.unregisterReceiver(receiver);
  }
}
