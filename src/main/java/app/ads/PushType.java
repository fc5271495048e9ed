/*
 * Lists push kinds with their JSON text; fromString turns text back into a constant.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum PushType {

    @SerializedName("bonus")
    BONUS("bonus"),
    @SerializedName("banner")
    BANNER("banner"),
    @SerializedName("interstitial")
    INTERSTITIAL("interstitial"),
    @SerializedName("expire")
    EXPIRE("expire");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public static PushType fromString(String text) {
        // Hyphens become underscores before upper-casing; null throws NullPointerException and
        // unknown text IllegalArgumentException.
        return Enum.valueOf(PushType.class, text.replace("-", "_").toUpperCase());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
