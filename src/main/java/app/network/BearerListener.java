/*
 * Receives the bearer token once the init request returns a parsable body.
 */
package app.network;

public interface BearerListener {
    void onBearerReceived(String bearer);
}
