/*
 * Reads string preferences by PrefKey from the wrapped SharedPreferences.
 */
package app.prefs;

import android.content.SharedPreferences;

public class PrefStore {
    public final SharedPreferences prefs;

    public PrefStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Missing keys yield an empty string.
     */
    public String readString(PrefKey key) {
        return prefs.getString(key.toString(), "");
    }
}
