package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the preferences file named "SharedPreferences" in private mode (MODE_PRIVATE) from the
 * injected context; the module field is kept but not used here.
 */
@SuppressWarnings("all")
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  public final FeatureModule module;

  public final Provider<Context> contextProvider;

  public SharedPreferencesFactory(FeatureModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // A null return from getSharedPreferences fails here rather than later in a consumer.
    return Preconditions.checkNotNullFromProvides(
        contextProvider.get().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE));
  }
}
