/*
 * Lists license states with the lowercase text Gson reads and writes through the annotations and
 * toString returns.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum LicenseStatus {

    @SerializedName("active")
    ACTIVE("active"),
    @SerializedName("inactive")
    INACTIVE("inactive"),
    @SerializedName("expired")
    EXPIRED("expired"),
    @SerializedName("blacklisted")
    BLACKLISTED("blacklisted");

    private final String name;

    LicenseStatus(String name) {
        this.name = name;
    }

    public static LicenseStatus fromString(String text) {
        // Only upper-cases, so "expired" gives EXPIRED; null throws NullPointerException and
        // unknown text IllegalArgumentException.
        return Enum.valueOf(LicenseStatus.class, text.toUpperCase());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
