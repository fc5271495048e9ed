/*
 * Lists credit types with the JSON text Gson reads and writes; fromString maps text back to a
 * constant.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum CreditType {

    @SerializedName("normal")
    NORMAL("normal"),
    @SerializedName("extra")
    EXTRA("extra");

    private final String name;

    CreditType(String name) {
        this.name = name;
    }

    public static CreditType fromString(String text) {
        // Null input throws NullPointerException and unknown text IllegalArgumentException.
        return Enum.valueOf(CreditType.class, text.replace("-", "_").toUpperCase());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
