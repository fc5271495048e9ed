/*
 * Supplies a new RealtimeHubClient on each get call, with no dependencies needed.
 */
package app.di;

import app.realtime.RealtimeHubClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RealtimeHubClientFactory implements Factory<RealtimeHubClient> {
  public final AppModule module;

  public RealtimeHubClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RealtimeHubClient get() {
    // In DaggerAppComponent this factory is singleton-wrapped, so only one client is created per
    // component.
    return Preconditions.checkNotNullFromProvides(new RealtimeHubClient());
  }
}
