/*
 * Message that carries only its source; VelriliaController handles it by reapplying the idle
 * timeout and notification configuration.
 */
package app.event.data;

import app.ads.MessageBase;

public class SessionEvent extends MessageBase {

    public SessionEvent(Object source) {
        super(source);
    }
}
