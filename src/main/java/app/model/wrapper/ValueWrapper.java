/*
 * Wraps one push code as a message; its text is the code's string form, or "null" when none is
 * set.
 */
package app.model.wrapper;

import app.ads.MessageBase;
import app.ads.PushCode;

/**
 * Wraps a single value.
 */
public class ValueWrapper extends MessageBase {
    public final PushCode value;

    public ValueWrapper(Object sender, PushCode value) {
        super(sender);
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
