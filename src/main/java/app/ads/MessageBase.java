/*
 * Base for messages that record their sender's simple class name; describe prefixes details with
 * the message and sender names.
 */
package app.ads;

abstract public class MessageBase {
    public final String sourceName;

    public MessageBase(Object sender) {
        sourceName = sender.getClass().getSimpleName();
    }

    public String describe(final String details) {
        return String.format("%s sent by %s: %s", this.getClass().getSimpleName(), sourceName, details);
    }
}
