/*
 * Holds the SDK's current configuration and decides when to fetch it again. A fetch starts on
 * demand, from the periodic task armed after each success, or when a connectivity event reports a
 * change from offline to online. The fetchInProgress flag is set here and cleared by
 * ConfigCallback, so only one request is in flight at a time. Until the API service is enabled, a
 * 500 ms retry task keeps calling loadConfigWhenReady.
 */
package app.config;

import app.ads.AdUtils;
import app.ads.RepeatingTask;
import app.network.BaseApi;
import app.network.RetrofitCallback;
import app.network.api.NetworkApi;
import app.velrilia.event.EngagementEvent;

import com.almetix.adc.api.services.NetworkApiService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * Manages dynamic configuration of SDK using periodic refetches of configuration data.
 * </p>
 */
public class ConfigManager {

    public RepeatingTask retryTask;
    public RepeatingTask periodicTask;

    public boolean fetchInProgress = false;
    /**
     * Last connectivity state reported by an EngagementEvent; it starts false, so the first
     * connected event triggers a fetch.
     */
    public boolean online = false;
    public boolean isConfigured;

    /**
     * Replaced whole by ConfigCallback under this object's lock; null until the first successful
     * fetch.
     */
    public NetworkApiService.ConfigurationModel configuration;
    public final NetworkApiService apiService;
    public final EventBus eventBus;

    /**
     * <p>
     * Build the configurationManager instance with this built-in constructor.
     * </p>
     */
    public ConfigManager(EventBus eventBus, NetworkApiService apiService) {
        this.eventBus = eventBus;
        this.apiService = apiService;
        // Registration makes handleEvent receive EngagementEvent posts from this bus.
        eventBus.register(this);
    }

    private void loadConfigWhenReady() {
        if (apiService.isEnabled()) {
            fetchConfiguration();
        } else {
            AdUtils.logError("AdC:ConfigManager", "Waiting for initialize...");
            scheduleRetry();
        }

    }

    public final void fetchConfiguration() {
        // The check and the set happen under one lock, so two concurrent callers cannot both start
        // a request.
        synchronized (this) {
            if (fetchInProgress) {
                return;
            }
            fetchInProgress = true;
        }
        BaseApi api = apiService;
        ConfigCallback callback = new ConfigCallback(this);
        if (api.isEnabled()) {
            api.createService(NetworkApi.class).getConfig().enqueue(new RetrofitCallback(api, callback));
        } else {
            // Reporting through the callback keeps the flag-clearing path the same as for a
            // network failure.
            callback.onError(0, "Api not available");
        }
    }

    public final void scheduleRetry() {
        // Only one retry task exists at a time; ConfigCallback nulls it after a success.
        if (retryTask == null) {
            retryTask = new RepeatingTask(500, false, this::loadConfigWhenReady);
            retryTask.start();
        }
    }

    public final void schedulePeriodicUpdate() {
        if (periodicTask == null) {
            // Needs configuration to be non-null, so this runs only after a model has been stored.
            periodicTask = new RepeatingTask(configuration.periodicTasksModel.configurationUpdateInterval, false, this::refetch);
            periodicTask.start();
        }
        // Runs on every call, so a changed update interval in the newest configuration reaches the
        // existing task.
        periodicTask.setInterval(configuration.periodicTasksModel.configurationUpdateInterval);
    }

    private void refetch() {
        fetchConfiguration();
    }

    /**
     * Returns the value it wrote, so a caller can use the call as an expression.
     */
    public static boolean setFetchInProgress(ConfigManager configManager, boolean fetchInProgress) {
        configManager.fetchInProgress = fetchInProgress;
        return fetchInProgress;
    }

    @Subscribe
    public void handleEvent(EngagementEvent event) {
        // Fetches only on the false-to-true change; repeated connected events while already online
        // do nothing.
        if (!online && event.networkConnected) {
            fetchConfiguration();
        }
        online = event.networkConnected;
    }
}
