/*
 * Tags tracking events with short codes that toString returns; without annotations, Gson would use
 * the constant names.
 */
package app.ads;

public enum TrackingEvent {
    IMPRESSION("pimp"),
    VIEWABLE("pvimp"),
    ROTATION("ptgi");

    private final String name;

    TrackingEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
