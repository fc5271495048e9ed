/*
 * Message that carries nothing but its source, for signals with no payload.
 */
package a.a.a.t.c.events;

import app.ads.MessageBase;

public class EmptyEvent extends MessageBase {

    public EmptyEvent(Object source) {
        super(source);
    }
}
