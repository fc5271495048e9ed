/*
 * Supplies a CreditManager built from four collaborators, a Context, a PrefStore and the account
 * and balance API services. Each one comes from its own provider at the moment get runs. In
 * DaggerAppComponent these providers are singleton-wrapped, so the PrefStore and balance service
 * are the same instances that MovementSyncManager receives.
 */
package app.di;

import android.content.Context;

import app.account.callbacks.CreditManager;
import app.prefs.PrefStore;

import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.BalanceApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreditManagerFactory implements Factory<CreditManager> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<PrefStore> prefStoreProvider;

  public final Provider<AccountApiService> accountServiceProvider;

  public final Provider<BalanceApiService> balanceServiceProvider;

  public CreditManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PrefStore> prefStoreProvider, Provider<AccountApiService> accountServiceProvider,
      Provider<BalanceApiService> balanceServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefStoreProvider = prefStoreProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.balanceServiceProvider = balanceServiceProvider;
  }

  @Override
  public CreditManager get() {
    // The providers are resolved in argument order. Resolving the account or balance service can
    // create the shared ApiManager and start its init request.
    return Preconditions.checkNotNullFromProvides(new CreditManager(contextProvider.get(), prefStoreProvider.get(), accountServiceProvider.get(), balanceServiceProvider.get()));
  }
}
