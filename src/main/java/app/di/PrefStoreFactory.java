/*
 * Dagger factory whose get call takes SharedPreferences from the injected provider and wraps them
 * in a PrefStore; each call builds a new PrefStore instance.
 */
package app.di;

import android.content.SharedPreferences;

import app.prefs.PrefStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PrefStoreFactory implements Factory<PrefStore> {
  public final FeatureModule module;

  public final Provider<SharedPreferences> preferencesProvider;

  public PrefStoreFactory(FeatureModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PrefStore get() {
    // A newly constructed object is never null, so this check does not throw here.
    return Preconditions.checkNotNullFromProvides(new PrefStore(preferencesProvider.get()));
  }
}
