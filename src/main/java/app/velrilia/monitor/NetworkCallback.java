/*
 * Callback receiving each connectivity check result, whether or not the value changed.
 */
package app.velrilia.monitor;

public interface NetworkCallback {
    void onConnectivityChanged(boolean on);
}
