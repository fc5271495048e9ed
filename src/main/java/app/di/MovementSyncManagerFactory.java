/*
 * Supplies a MovementSyncManager built from a Context, a BalanceApiService and a PrefStore, each
 * pulled from its provider when get runs. In DaggerAppComponent the balance and PrefStore
 * providers are the same cached ones that CreditManager uses, so both managers work on shared
 * instances.
 */
package app.di;

import android.content.Context;

import app.prefs.PrefStore;
import app.sync.MovementSyncManager;

import com.almetix.adc.api.services.BalanceApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MovementSyncManagerFactory implements Factory<MovementSyncManager> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<BalanceApiService> balanceServiceProvider;

  public final Provider<PrefStore> prefStoreProvider;

  public MovementSyncManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<BalanceApiService> balanceServiceProvider, Provider<PrefStore> prefStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.balanceServiceProvider = balanceServiceProvider;
    this.prefStoreProvider = prefStoreProvider;
  }

  @Override
  public MovementSyncManager get() {
    // The providers are resolved in argument order. Resolving the balance service may create the
    // shared ApiManager and start its init request.
    return Preconditions.checkNotNullFromProvides(new MovementSyncManager(contextProvider.get(), balanceServiceProvider.get(), prefStoreProvider.get()));
  }
}
