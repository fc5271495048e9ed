/*
 * Message carrying a single boolean flag along with its source object.
 */
package a.a.a.t.c.events;

import app.ads.MessageBase;

public class BooleanEvent extends MessageBase {

    public final boolean flag;

    public BooleanEvent(Object source, boolean flag) {
        super(source);
        this.flag = flag;
    }
}
