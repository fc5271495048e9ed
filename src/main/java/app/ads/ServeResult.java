/*
 * Lists three serve results, each tied to the lowercase text Gson reads and writes through the
 * annotations and that toString returns.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum ServeResult {
    @SerializedName("adserved")
    ADSERVED("adserved"),
    @SerializedName("blankserved")
    BLANKSERVED("blankserved"),
    @SerializedName("nowaterfall")
    NOWATERFALL("nowaterfall");

    private final String name;

    ServeResult(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
