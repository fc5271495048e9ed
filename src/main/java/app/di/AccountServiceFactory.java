/*
 * Supplies an AccountApiService built around the ApiManager that the injected provider returns,
 * and constructs a new service object on each get call.
 */
package app.di;

import com.almetix.adc.api.services.AccountApiService;

import app.network.ApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountServiceFactory implements Factory<AccountApiService> {
  public final ApiConfigModule module;

  public final Provider<ApiManager> managerProvider;

  public AccountServiceFactory(ApiConfigModule module, Provider<ApiManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public AccountApiService get() {
    // checkNotNullFromProvides throws if the value is null, so get never hands null to the graph.
    return Preconditions.checkNotNullFromProvides(new AccountApiService(managerProvider.get()));
  }
}
