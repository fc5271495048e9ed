/*
 * Builds the app's object graph. initialize wraps every factory in DoubleCheck, so each binding is
 * created at most once per component and then reused, and links the factories to each other
 * through these provider fields. Nothing is built at construction. An object comes into being on
 * the first get of its provider, which pulls its dependencies through the providers it captured.
 * injectInto pulls the event bus and config manager into an AdcBase.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdcBase;
import app.ads.controller.AdController;
import app.ads.manager.AdManager;
import ads.waterfall.AdapterCache;
import app.account.callbacks.CreditManager;
import app.config.ConfigManager;
import app.feeder.NewsLoader;
import app.network.ApiManager;
import app.prefs.PrefStore;
import app.velrilia.VelriliaController;
import app.realtime.RealtimeController;
import app.realtime.RealtimeHubClient;
import app.sync.MovementSyncManager;

import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.BalanceApiService;
import com.almetix.adc.api.services.FeederApiService;
import com.almetix.adc.api.services.NetworkApiService;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerAppComponent implements AppComponent {
  public Provider<Context> contextProvider;

  public Provider<ApiManager> apiManagerProvider;

  public Provider<EventBus> eventBusProvider;

  public Provider<NetworkApiService> networkServiceProvider;

  public Provider<ConfigManager> configManagerProvider;

  public Provider<AdapterCache> adapterCacheProvider;

  public Provider<AdManager> adManagerProvider;

  public Provider<VelriliaController> velriliaControllerProvider;

  public Provider<SharedPreferences> prefsProvider;

  public Provider<PrefStore> prefStoreProvider;

  public Provider<AccountApiService> accountServiceProvider;

  public Provider<BalanceApiService> balanceServiceProvider;

  public Provider<CreditManager> creditManagerProvider;

  public Provider<AdController> adControllerProvider;

  public Provider<MovementSyncManager> movementSyncManagerProvider;

  public Provider<FeederApiService> feederServiceProvider;

  public Provider<NewsLoader> newsLoaderProvider;

  public Provider<RealtimeHubClient> realtimeHubClientProvider;

  public Provider<RealtimeController> realtimeControllerProvider;

  public DaggerAppComponent(AppModule appModuleParam, FeatureModule featureModuleParam,
      ApiConfigModule apiConfigModuleParam) {

    // Every provider is assigned before the constructor returns, but no object is built yet.
    initialize(appModuleParam, featureModuleParam, apiConfigModuleParam);
  }

  /**
   * Order matters because each factory stores the provider references it receives at construction.
   * A field read before its own assignment would be captured as null and fail on the first get.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final AppModule appModuleParam, final FeatureModule featureModuleParam,
      final ApiConfigModule apiConfigModuleParam) {
    // Every later binding that needs a Context shares this cached provider, so all of them get the
    // same instance from AppModule.
    this.contextProvider = DoubleCheck.provider(new ContextFactory(appModuleParam));
    // There is one ApiManager per component, and the first get on it, directly or through any API
    // service below, creates it and starts its init request.
    this.apiManagerProvider = DoubleCheck.provider(new ApiManagerFactory(apiConfigModuleParam, contextProvider));
    this.eventBusProvider = DoubleCheck.provider(new EventBusFactory(appModuleParam));
    // The network, account, balance and feeder services all read this same apiManagerProvider, so
    // they share one ApiManager and its service cache.
    this.networkServiceProvider = DoubleCheck.provider(new NetworkServiceFactory(apiConfigModuleParam, apiManagerProvider));
    this.configManagerProvider = DoubleCheck.provider(new ConfigManagerFactory(appModuleParam, eventBusProvider, networkServiceProvider));
    // The AdapterCache is singleton-wrapped here, so every AdManager request sees the same cache.
    this.adapterCacheProvider = DoubleCheck.provider(new AdapterCacheFactory(appModuleParam));
    this.adManagerProvider = DoubleCheck.provider(new AdManagerFactory(appModuleParam, contextProvider, adapterCacheProvider));
    this.velriliaControllerProvider = DoubleCheck.provider(new VelriliaControllerFactory(appModuleParam, contextProvider));
    // Shared preferences come from FeatureModule and feed the PrefStore below.
    this.prefsProvider = DoubleCheck.provider(new SharedPreferencesFactory(featureModuleParam, contextProvider));
    this.prefStoreProvider = DoubleCheck.provider(new PrefStoreFactory(featureModuleParam, prefsProvider));
    this.accountServiceProvider = DoubleCheck.provider(new AccountServiceFactory(apiConfigModuleParam, apiManagerProvider));
    this.balanceServiceProvider = DoubleCheck.provider(new BalanceServiceFactory(apiConfigModuleParam, apiManagerProvider));
    // Needs PrefStore, account and balance providers, which are all assigned above.
    this.creditManagerProvider = DoubleCheck.provider(new CreditManagerFactory(appModuleParam, contextProvider, prefStoreProvider, accountServiceProvider, balanceServiceProvider));
    this.adControllerProvider = DoubleCheck.provider(new AdControllerFactory(appModuleParam, contextProvider));
    // Reuses the same balance service and PrefStore instances as CreditManager.
    this.movementSyncManagerProvider = DoubleCheck.provider(new MovementSyncManagerFactory(appModuleParam, contextProvider, balanceServiceProvider, prefStoreProvider));
    this.feederServiceProvider = DoubleCheck.provider(new FeederServiceFactory(apiConfigModuleParam, apiManagerProvider));
    // The feeder service provider must be assigned on the line above, or the news loader factory
    // would capture null.
    this.newsLoaderProvider = DoubleCheck.provider(new NewsLoaderFactory(appModuleParam, contextProvider, feederServiceProvider));
    // The hub client must be assigned before the realtime controller that wraps it.
    this.realtimeHubClientProvider = DoubleCheck.provider(new RealtimeHubClientFactory(appModuleParam));
    this.realtimeControllerProvider = DoubleCheck.provider(new RealtimeControllerFactory(appModuleParam, realtimeHubClientProvider));
  }

  /**
   * Fields are set in order, so the event bus is resolved before the config manager.
   */
  public void injectInto(AdcBase adcBase) {
    adcBase.eventBus = eventBusProvider.get();
    // The first call creates the config manager, which pulls the network service and ApiManager in
    // with it. Later calls reuse the cached instances.
    adcBase.configStore = configManagerProvider.get();
  }
}
