/*
 * Callback for motion state: true on detected motion, false after a quiet timeout.
 */
package app.velrilia.monitor;

public interface SensorCallback {
    void onMotionDetected(boolean on);
}
