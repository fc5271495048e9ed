/*
 * Reports network connectivity to a listener from two sources: connectivity-change broadcasts and
 * a repeating poll. Both are set up in the constructor, so creating an instance starts them at
 * once. Both paths ask AdUtils.checkConnection and pass every result straight on, so the listener
 * may get the same value many times and has to filter repeats itself, as VelriliaController's
 * setter does.
 */
package app.velrilia.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.ads.AdUtils;
import app.ads.RepeatingTask;

public class NetworkMonitor extends BroadcastReceiver {
    public final Context context;
    public final NetworkCallback listener;
    public RepeatingTask pollTask;

    public NetworkMonitor(Context context, NetworkCallback listener) {
        this.context = context;
        this.listener = listener;

        // register event listener
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);

        // start connectivity polling
        startPolling();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's contents are not inspected; the connection is checked afresh and that
        // result forwarded.
        AdUtils.checkConnection(context, (value) -> onConnectivityEvent(value));
    }

    // listen to connectivity event
    private void onConnectivityEvent(boolean connected) {
            listener.onConnectivityChanged(connected);
    }


    // check network connectivity on every poll cycle
    private void checkConnectivity() {
        AdUtils.checkConnection(context, (value) -> onConnectivityPoll(value));
    }

    private void onConnectivityPoll(boolean connected) {
            listener.onConnectivityChanged(connected);
    }

    // launch repeating task to poll connectivity changes
    public final void startPolling() {
        // The null check keeps a second call from creating another polling task.
        if (pollTask == null) {
            pollTask = new RepeatingTask(30000, false, () -> {
                checkConnectivity();
            });
            pollTask.start();
        }
    }
}
