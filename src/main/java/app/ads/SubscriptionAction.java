/*
 * Lists subscription actions with the lowercase text Gson maps through the annotations and
 * toString returns; no method here parses text back into a constant.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

public enum SubscriptionAction {

    @SerializedName("create")
    CREATE("create"),
    @SerializedName("cancel")
    CANCEL("cancel"),
    @SerializedName("reactivate")
    REACTIVATE("reactivate"),
    @SerializedName("update")
    UPDATE("update");
    private final String name;

    SubscriptionAction(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
