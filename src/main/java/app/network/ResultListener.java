/*
 * Pairs success and error callbacks; onFailure by default forwards to onError with the same code
 * and message.
 */
package app.network;

public interface ResultListener<T> {
    void onSuccess(T result);
    void onError(int errorCode, String message);

    default void onFailure(int errorCode, String message) {
        onError(errorCode, message);
    }
}
