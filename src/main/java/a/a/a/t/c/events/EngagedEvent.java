/*
 * Message reporting an engagement change: whether the ad is now engaged, the key it concerns, and
 * the concurrent map of engaged views keyed by string.
 */
package a.a.a.t.c.events;

import app.ads.MessageBase;
import app.ads.manager.AdInstanceInfo;

import java.util.concurrent.ConcurrentHashMap;

public class EngagedEvent extends MessageBase {
    /**
     * The map reference is stored as given, so later changes made through it by its owner are seen
     * by listeners too.
     */
    public final ConcurrentHashMap<String, AdInstanceInfo> engagedViews;
    public final boolean engaged;
    public final String key;

    public EngagedEvent(Object source, ConcurrentHashMap<String, AdInstanceInfo> engagedViews, boolean engaged, String key) {
        super(source);

        this.engagedViews = engagedViews;
        this.engaged = engaged;
        this.key = key;
    }

    @Override
    public String toString() {
        // Only the engaged flag goes into the description; the key and the map are left out.
        return describe(String.format("isEngaged:%s", engaged));
    }
}
