/*
 * Supplies an ApiManager built from the injected Context plus the two strings held by the
 * ApiConfigModule.
 */
package app.di;

import android.content.Context;

import app.network.ApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiManagerFactory implements Factory<ApiManager> {
  public final ApiConfigModule module;

  public final Provider<Context> contextProvider;

  public ApiManagerFactory(ApiConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiManager get() {
    // ApiManager's constructor starts the init network request, so each call to get begins one.
    return Preconditions.checkNotNullFromProvides(new ApiManager(contextProvider.get(), module.baseUrl, module.apiKey));
  }
}
