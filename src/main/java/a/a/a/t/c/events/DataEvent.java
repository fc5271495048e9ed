/*
 * Message wrapping one Transaction in a mutable field.
 */
package a.a.a.t.c.events;

import app.ads.MessageBase;
import app.model.data.Transaction;

public class DataEvent extends MessageBase {
    public Transaction data;

    public DataEvent(Object source, Transaction event) {
        super(source);
        this.data = event;
    }

    @Override
    public String toString() {
        // Describes the event by the transaction alone, so a null data field makes this throw a
        // NullPointerException.
        return data.toString();
    }
}
