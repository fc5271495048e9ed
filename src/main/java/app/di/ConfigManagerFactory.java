/*
 * Supplies a ConfigManager built from an EventBus and a NetworkApiService. Both are pulled from
 * their providers only when get runs.
 */
package app.di;

import app.config.ConfigManager;

import com.almetix.adc.api.services.NetworkApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ConfigManagerFactory implements Factory<ConfigManager> {
  public final AppModule module;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<NetworkApiService> networkServiceProvider;

  public ConfigManagerFactory(AppModule module, Provider<EventBus> eventBusProvider,
      Provider<NetworkApiService> networkServiceProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public ConfigManager get() {
    // Getting the network service may create the shared ApiManager first, and that starts its init
    // request.
    return Preconditions.checkNotNullFromProvides(new ConfigManager(eventBusProvider.get(), networkServiceProvider.get()));
  }
}
