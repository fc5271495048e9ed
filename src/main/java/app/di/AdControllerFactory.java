/*
 * Supplies an AdController built from the Context that the injected provider returns, and
 * constructs a new controller on each get call.
 */
package app.di;

import android.content.Context;

import app.ads.controller.AdController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdControllerFactory implements Factory<AdController> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public AdControllerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdController get() {
    // The context is fetched only when get runs, so the provider just has to be ready by then.
    return Preconditions.checkNotNullFromProvides(new AdController(contextProvider.get()));
  }
}
