/*
 * Watches the accelerometer and reports motion to a listener. Any change in the whole-number part
 * of an axis restarts a countdown and reports true. When that countdown of timeoutMillis runs out
 * with no such change, MotionTimer reports false. Only one countdown exists at a time because each
 * restart cancels the previous one. A device without an accelerometer gets no registration and
 * produces no callbacks.
 */
package app.velrilia.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;

public class SensorMonitor implements SensorEventListener {
    public final SensorManager sensorManager;
    public final SensorCallback listener;
    /**
     * Last readings truncated toward zero, starting at 0 for all three axes.
     */
    public int lastX = 0;
    public int lastY = 0;
    public int lastZ = 0;
    /**
     * Read only when a timer is created, so a new value applies from the next restart.
     */
    public int timeoutMillis;
    public CountDownTimer timer;

    // create a "lock-in" timer to defer follow-up callbacks
    // once a motion is detected, we reset the countdown
    // (restart callback)
    public final void restartTimer() {
        // Cancelling the old countdown first keeps a stale timer from reporting false during
        // ongoing motion.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        // The tick interval equals the total length, and ticks do nothing, so only onFinish has an
        // effect.
        this.timer = new MotionTimer(this, this.timeoutMillis, this.timeoutMillis);
        this.timer.start();
    }

    public SensorMonitor(Context context, SensorCallback listener, int timeoutMillis) {
        this.listener = listener;
        this.setTimeoutMillis(timeoutMillis);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // The first countdown starts at registration, so a device left still reports false after
        // timeoutMillis without ever reporting true.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            // start timer without reporting moving state
            restartTimer();
        }
    }

    public void setTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // The int casts ignore changes within a whole unit. Example: x going from 9.7 to 9.2
            // stays 9 and reports nothing, while 9.7 to 10.1 restarts the timer and reports true.
            if ((int) x != lastX || (int) y != lastY || (int) z != lastZ) {
                lastX = (int) event.values[0];
                lastY = (int) event.values[1];
                lastZ = (int) event.values[2];

                restartTimer();
                // True is reported on every qualifying reading, even when motion was already
                // reported; VelriliaController's setter drops the repeats.
                listener.onMotionDetected(true);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }
}
