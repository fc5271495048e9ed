/*
 * Supplies a RealtimeController that wraps the RealtimeHubClient from the injected provider. A new
 * controller is constructed on each get call.
 */
package app.di;

import app.realtime.RealtimeController;
import app.realtime.RealtimeHubClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RealtimeControllerFactory implements Factory<RealtimeController> {
  public final AppModule module;

  public final Provider<RealtimeHubClient> realtimeHubClientProvider;

  public RealtimeControllerFactory(AppModule module, Provider<RealtimeHubClient> realtimeHubClientProvider) {
    this.module = module;
    this.realtimeHubClientProvider = realtimeHubClientProvider;
  }

  @Override
  public RealtimeController get() {
    // Under the component's DoubleCheck wrapping, every controller built here gets the same cached
    // hub client.
    return Preconditions.checkNotNullFromProvides(new RealtimeController(realtimeHubClientProvider.get()));
  }
}
