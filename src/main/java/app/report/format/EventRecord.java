/*
 * Report record for one tracking event with an integer value.
 */
package app.report.format;

import app.ads.TrackingEvent;

public class EventRecord extends ReportRecord {
    public final int value;

    public EventRecord(TrackingEvent event, int value) {
        super(event.toString());
        this.value = value;
    }

    @Override
    public String toString() {
        // Appends the value, then a fixed "0", after the header.
        return formatFields(new String[]{String.valueOf(value), "0"});
    }
}
