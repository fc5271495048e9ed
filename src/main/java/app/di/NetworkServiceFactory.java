/*
 * Supplies a NetworkApiService built around the ApiManager that the injected provider returns, and
 * constructs a new service object on each get call.
 */
package app.di;

import com.almetix.adc.api.services.NetworkApiService;

import app.network.ApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkServiceFactory implements Factory<NetworkApiService> {
  public final ApiConfigModule module;

  public final Provider<ApiManager> managerProvider;

  public NetworkServiceFactory(ApiConfigModule module, Provider<ApiManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public NetworkApiService get() {
    // This is the service ConfigManager receives, so resolving the config manager comes through
    // here.
    return Preconditions.checkNotNullFromProvides(new NetworkApiService(managerProvider.get()));
  }
}
