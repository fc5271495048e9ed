/*
 * Callback for screen state: true when on and unlocked, false when off.
 */
package app.velrilia.monitor;

public interface ScreenCallback {
    void onScreenStateChanged(boolean on);
}
