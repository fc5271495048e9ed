package app.ads.manager;

/**
 * Describes a served ad instance.
 */
public class AdInstanceInfo {

    /**
     * Ad instance
     */
    public int adUnitInstance;

    /**
     * Creative Id of the ad
     */
    public int creativeId;

    public int lineId;

    /**
     * Ad slot
     */
    public int slot;

    /**
     * Visible on the UI?
     */
    public boolean visible;

    public int index;
    public int adUnitId;
    public int attempt;
    public boolean expanded;

    /**
     * A slot of -1 means no slot has been assigned yet.
     */
    public AdInstanceInfo() {
        adUnitInstance = 0;
        slot = -1;
        visible = false;
    }

    /**
     * Sets the slot, capped at 5.
     * @param slot slot
     */
    public void setSlot(int slot) {
        // Caps the slot at 5, for example 7 becomes 5. Values below 5, negatives included, are
        // kept as given.
        this.slot = (slot >= 5) ? 5 : slot;
    }


    @Override
    public String toString() {
        return String.format("adUnitInstance:%s;creativeId:%s;lineId:%s;slot:%s;isvisible:%s",
                adUnitInstance, creativeId, lineId, slot, visible);
    }
}
