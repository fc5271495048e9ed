/*
 * Supplies a VelriliaController on each get call. The context provider is read only when get runs,
 * not when the factory is built.
 */
package app.di;

import android.content.Context;

import app.velrilia.VelriliaController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds VelriliaController from context only. The module field is unused here.
 */
public final class VelriliaControllerFactory implements Factory<VelriliaController> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public VelriliaControllerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VelriliaController get() {
    // checkNotNullFromProvides throws if the value is null, so get never returns null.
    return Preconditions.checkNotNullFromProvides(new VelriliaController(contextProvider.get()));
  }
}
