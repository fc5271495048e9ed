/*
 * Lists the ad formats, each tied to a lowercase text form that Gson reads and writes through the
 * annotations and that toString returns, so the text and the constant name can differ, as with
 * news-sticky and NEWSSTICKY.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum AdFormat {
    @SerializedName("banner")
    BANNER("banner"),
    @SerializedName("interstitial")
    INTERSTITIAL("interstitial"),
    @SerializedName("news-sticky")
    NEWSSTICKY("news-sticky"),
    @SerializedName("news-mrec")
    NEWSMREC("news-mrec"),
    @SerializedName("adaptive")
    ADAPTIVE("adaptive"),
    @SerializedName("native")
    NATIVE("native");

    private final String name;

    AdFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
