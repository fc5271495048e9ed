/*
 * Lists reset cycles with their JSON text; fromString only upper-cases, so "deltaUser" gives
 * DELTAUSER.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum ResetCycle {
    @SerializedName("delta")
    DELTA("delta"),
    @SerializedName("deltaUser")
    DELTAUSER("deltaUser"),
    @SerializedName("monthly")
    MONTHLY("monthly"),
    @SerializedName("never")
    NEVER("never");

    private final String name;

    ResetCycle(String name) {
        this.name = name;
    }

    public static ResetCycle fromString(String text) {
        // Null throws NullPointerException and unknown text IllegalArgumentException.
        return Enum.valueOf(ResetCycle.class, text.toUpperCase());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
