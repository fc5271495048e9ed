package app.realtime;

import android.util.Log;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionState;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RealtimeHubClient {
  // Hub address, set by RealtimeController
  public String url;
  public HubConnection connection;
  public Queue<String> pendingMessages = new ConcurrentLinkedQueue<>();

  public void disconnect() {
    // Nothing to do when not connected
    if (!isConnected()) return;

    // Must have emptied the pending send-collection to be able to disconnect
    boolean canDisconnect = pendingMessages.size() == 0;

    if (canDisconnect) {
      try {
        if (connection != null) {
          connection.stop();
          connection = null;
        }
      } catch (Exception e) {
        Log.d("AdC:RTProvider", e.getMessage());
      }
    }
  }

  public void send(String json) {
    // The first queued message, or any while disconnected, starts a send task
    if (pendingMessages.size() == 0 || !isConnected()) {
      pendingMessages.add(json);
      new Thread(new HubSendTask(this)).start();
    } else {
      pendingMessages.add(json);
    }
  }

  public final boolean isConnected() {
    return connection != null && connection.getConnectionState() == HubConnectionState.CONNECTED;
  }
}
