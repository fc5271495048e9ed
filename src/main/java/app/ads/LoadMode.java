/*
 * Lists the two load modes, light and turbo, with their JSON text; fromString upper-cases text to
 * find the constant and throws on anything else.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum LoadMode {

    @SerializedName("light")
    LIGHT("light"),
    @SerializedName("turbo")
    TURBO("turbo");

    private final String name;

    LoadMode(String name) {
        this.name = name;
    }

    public static LoadMode fromString(String text) {
        return Enum.valueOf(LoadMode.class, text.toUpperCase());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
