/*
 * Receives the result of a configuration request started by ConfigManager.fetchConfiguration. On
 * success it stores the new model under the manager's lock, posts a SessionEvent, arms or re-times
 * the periodic refresh, clears the in-flight flag and drops any start-up retry task. On error it
 * only clears the flag so that a later fetch can run.
 */
package app.config;

import app.event.data.SessionEvent;
import app.network.ResultListener;

import com.almetix.adc.api.services.NetworkApiService;

public class ConfigCallback implements ResultListener {
    public final ConfigManager configManager;

    /**
     * <p>
     * Success result callback
     * </p>
     *
     * @param data the data
     */
    @Override
    public void onSuccess(Object data) {
        // The cast assumes this listener only receives configuration models; anything else throws
        // ClassCastException before any state changes.
        NetworkApiService.ConfigurationModel model = (NetworkApiService.ConfigurationModel) data;
        synchronized (configManager) {
            configManager.configuration = model;
        }
        configManager.eventBus.post(new SessionEvent(configManager));
        // Must come after the assignment above, because the periodic interval is read from the new
        // configuration.
        configManager.schedulePeriodicUpdate();
        ConfigManager.setFetchInProgress(configManager, false);
        if (configManager.retryTask != null) {
            configManager.retryTask.setInterval(0);
            // Dropping the reference lets scheduleRetry create a fresh task if one is needed
            // again.
            configManager.retryTask = null;
        }
    }

    public ConfigCallback(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * <p>
     * Error result callback
     * </p>
     *
     * @param code    the code
     * @param message the message
     */
    @Override
    public void onError(int code, String message) {
        // No retry is scheduled here, so the next attempt comes from the periodic task, a
        // reconnect event or another direct call.
        ConfigManager.setFetchInProgress(configManager, false);
    }
}
