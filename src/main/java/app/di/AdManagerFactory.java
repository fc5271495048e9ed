/*
 * Supplies an AdManager built from a Context and an AdapterCache, each pulled from its own
 * provider at the moment get runs. The factory keeps no instance between calls, so reuse depends
 * on the DoubleCheck wrapper that the component adds.
 */
package app.di;

import android.content.Context;

import app.ads.manager.AdManager;
import ads.waterfall.AdapterCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdManagerFactory implements Factory<AdManager> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AdapterCache> adapterCacheProvider;

  public AdManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AdapterCache> adapterCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adapterCacheProvider = adapterCacheProvider;
  }

  @Override
  public AdManager get() {
    // The providers are queried in argument order, context first and then the adapter cache.
    return Preconditions.checkNotNullFromProvides(new AdManager(contextProvider.get(), adapterCacheProvider.get()));
  }
}
