/*
 * Supplies a new AdapterCache, which needs no dependencies, on each get call.
 */
package app.di;

import ads.waterfall.AdapterCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdapterCacheFactory implements Factory<AdapterCache> {
  public final AppModule module;

  public AdapterCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdapterCache get() {
    // Sharing one cache comes from the DoubleCheck wrapper in DaggerAppComponent, not from this
    // factory.
    return Preconditions.checkNotNullFromProvides(new AdapterCache());
  }
}
