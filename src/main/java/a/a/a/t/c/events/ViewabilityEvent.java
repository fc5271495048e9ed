/*
 * Message reporting a viewability tracking event with a numeric status and a text message; the
 * constructor's state argument is stored in viewState.
 */
package a.a.a.t.c.events;

import app.ads.MessageBase;
import app.ads.TrackingEvent;

public class ViewabilityEvent extends MessageBase {

    public final TrackingEvent viewState;
    public final int status;
    public final String message;

    public ViewabilityEvent(Object source, TrackingEvent state, int status, String message) {
        super(source);
        this.viewState = state;
        this.status = status;
        this.message = message;
    }
}
