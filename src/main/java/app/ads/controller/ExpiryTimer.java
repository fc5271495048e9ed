/*
 * Countdown that does nothing on each tick and asks the controller to show an interstitial once
 * the full time has elapsed.
 */
package app.ads.controller;

import android.os.CountDownTimer;

public class ExpiryTimer extends CountDownTimer {
    public final AdController controller;

    public ExpiryTimer(AdController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long t) {
    }

    @Override
    public void onFinish() {
        controller.showInterstitial();
    }
}
