/*
 * Lists the ad types with the JSON text Gson maps through the annotations and toString returns;
 * fromString turns that text back into a constant.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum AdType {

    @SerializedName("banner")
    BANNER("banner"),
    @SerializedName("interstitial")
    INTERSTITIAL("interstitial"),
    @SerializedName("rewarded-video")
    REWARDED_VIDEO("rewarded-video"),
    @SerializedName("native")
    NATIVE("native");

    private final String name;

    AdType(String name) {
        this.name = name;
    }

    public static AdType fromString(String text) {
        // Hyphens become underscores before upper-casing, so "rewarded-video" gives
        // REWARDED_VIDEO; null gives null, and unknown text makes Enum.valueOf throw
        // IllegalArgumentException.
        return text != null ? Enum.valueOf(AdType.class, text.replace("-", "_").toUpperCase()) : null;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
