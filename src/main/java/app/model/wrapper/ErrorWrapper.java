/*
 * Carries an error code and a message; its text lists both, for example "errorCode: 404; message:
 * Not found;", passed through describe.
 */
package app.model.wrapper;

import app.ads.MessageBase;

public class ErrorWrapper extends MessageBase {
    public final int errorCode;
    public final String message;

    public ErrorWrapper(Object sender, int errorCode, String message) {
        super(sender);
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return describe( String.format("errorCode: %s; message: %s;",
                errorCode, message) );
    }
}
