/*
 * Callback that receives a single boolean state.
 */
package app.velrilia;

public interface StateCallback {
    void onStateChanged(boolean value);
}
