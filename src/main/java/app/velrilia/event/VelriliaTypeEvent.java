/*
 * Message pairing a source with one PushCode; its text form is String.valueOf of that code, so a
 * null code prints as "null".
 */
package app.velrilia.event;

import app.ads.MessageBase;
import app.ads.PushCode;

/**
 * Carries which velrilia push type applies.
 */
public class VelriliaTypeEvent extends MessageBase {

    public final PushCode velriliaType;

    public VelriliaTypeEvent(Object source, PushCode velriliaType) {
        super(source);

        this.velriliaType = velriliaType;
    }

    @Override
    public String toString() {
        return String.valueOf(velriliaType);
    }
}
