/*
 * Message carrying one string in a mutable field, plus its source.
 */
package a.a.a.t.c.events;

import app.ads.MessageBase;

public class TextEvent extends MessageBase {
    public String text;

    public TextEvent(Object source, String text) {
        super(source);
        this.text = text;
    }
}
