/*
 * Countdown started by SensorMonitor that reports no motion to the monitor's listener when it runs
 * out. Ticks do nothing, and SensorMonitor replaces the timer on each detected motion, so it
 * finishes only after a full quiet period.
 */
package app.velrilia.monitor;

import android.os.CountDownTimer;

public class MotionTimer extends CountDownTimer {

    public final SensorMonitor monitor;

    public MotionTimer(SensorMonitor monitor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.monitor = monitor;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        monitor.listener.onMotionDetected(false);
    }
}
