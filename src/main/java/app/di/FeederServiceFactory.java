/*
 * Supplies a FeederApiService built around the ApiManager that the injected provider returns, and
 * constructs a new service object on each get call.
 */
package app.di;

import com.almetix.adc.api.services.FeederApiService;

import app.network.ApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeederServiceFactory implements Factory<FeederApiService> {
  public final ApiConfigModule module;

  public final Provider<ApiManager> managerProvider;

  public FeederServiceFactory(ApiConfigModule module, Provider<ApiManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public FeederApiService get() {
    // checkNotNullFromProvides throws if the value is null, so get never returns null.
    return Preconditions.checkNotNullFromProvides(new FeederApiService(managerProvider.get()));
  }
}
