/*
 * Base for components that get an EventBus and a ConfigManager injected through the app's Dagger
 * component and register themselves on the bus as soon as they are built. Subclasses read the
 * shared configuration under the ConfigManager's lock, and static helpers read and write string
 * preferences in the private file named "SharedPreferences".
 */
package app.ads;

import app.di.DaggerAppComponent;

import app.config.ConfigManager;
import app.event.data.SessionEvent;
import app.prefs.PrefKey;

import android.content.Context;
import android.content.SharedPreferences;

import com.almetix.adc.AdC;
import com.almetix.adc.api.services.NetworkApiService;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AdcBase
{
    @Inject public EventBus eventBus;
    @Inject public ConfigManager configStore;

    public AdcBase() {
        ((DaggerAppComponent) AdC.getAppComponent()).injectInto(this);
        eventBus.register(this);
    }

    public NetworkApiService.ConfigurationModel getConfiguration() {
        // This lock only excludes code that synchronizes on the same ConfigManager object.
        synchronized (configStore) {
            return  configStore.configuration; }
    }

    @Subscribe
    public void handleEvent(SessionEvent event) {
    }

    /**
     * Returns "" when the key is absent; getPref does the same lookup.
     */
    public static String getPrefValue(final Context context, final PrefKey key) {
        SharedPreferences pref = context.getSharedPreferences(
                "SharedPreferences", 0);
        return pref.getString(key.toString(), "");
    }

    public static String getPref(Context context, PrefKey key) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SharedPreferences", 0); // 0 : Activity.MODE_PRIVATE
        return prefs.getString(key.toString(), "");
    }

    public static void setPref(Context context, PrefKey key, String value) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = appSharedPrefs.edit();
        prefEditor.putString(key.toString(), value);
        // apply updates the in-memory values at once but writes to disk in the background.
        prefEditor.apply();
    }

    @Override public void finalize() {
        eventBus.unregister(this);
    }
}
