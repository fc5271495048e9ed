/*
 * Snapshot posted by VelriliaController. engaged is the AND of all four flags, screenOff is the
 * inverse of the screen flag, and overlayAllowed is the controller's overlay flag; toString
 * reports only engaged, as yes or no.
 */
package app.velrilia.event;

import app.ads.MessageBase;

public class EngagementEvent extends MessageBase {

    public final boolean engaged;
    public final boolean networkConnected;
    public final boolean screenOff;
    public final boolean overlayAllowed;

    public EngagementEvent(Object source, boolean isEngaged, boolean networkConnected, boolean screenOff, boolean overlayAllowed) {
        super(source);
        this.engaged = isEngaged;
        this.networkConnected = networkConnected;
        this.screenOff = screenOff;
        this.overlayAllowed = overlayAllowed;
    }

    @Override
    public String toString() {
        return describe(String.format("isEngaged:%s", this.engaged ? "yes" : "no"));
    }
}
