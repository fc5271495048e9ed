package app.realtime;

import android.util.Log;

import com.microsoft.signalr.HubConnectionBuilder;

public class HubSendTask implements Runnable {
  public final RealtimeHubClient target;

  public HubSendTask(RealtimeHubClient target) {
    this.target = target;
  }

  @Override
  public void run() {
    // Skip connecting if already connected
    if (!target.isConnected()) {
      synchronized (target) {
        // There might be many threads waiting here
        // Check this in case there was a queue of operations.
        if (!target.isConnected()) {
          try {
            // Create connection instance
            target.connection = HubConnectionBuilder.create(target.url).build();
            target.connection.start().blockingAwait();
          } catch (Exception e) {
            Log.d("AdC:RTProvider", "Hub connection start failed", e);
            // Keep pending messages queued for a later task
            return;
          }
        }
      }
    }

    while (!target.pendingMessages.isEmpty()) {
      String message = target.pendingMessages.poll();
      target.connection.send("SendMessage", message);
    }

    // Messages queued meanwhile get another task
    if (target.pendingMessages.size() > 0) new Thread(new HubSendTask(target)).start();
  }
}
