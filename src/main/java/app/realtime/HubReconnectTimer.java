/*
 * Countdown that disconnects the owning controller's hub client when it expires; ticks do nothing,
 * so only the final expiry matters.
 */
package app.realtime;

import android.os.CountDownTimer;

// Disconnects the hub client once the timer runs out
public class HubReconnectTimer extends CountDownTimer {
  public final RealtimeController owner;

  public HubReconnectTimer(RealtimeController owner, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = owner;
  }

  @Override
  public void onFinish() {
    // The hub itself skips disconnecting while messages remain queued.
    if (owner.hub != null) owner.hub.disconnect();
  }

  @Override
  public void onTick(long millisUntilFinished) {

  }
}
