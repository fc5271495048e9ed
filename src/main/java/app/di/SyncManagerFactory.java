package app.di;

import app.realtime.RealtimeController;
import app.realtime.RealtimeHubClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds RealtimeController around the shared RealtimeHubClient.
 */
public final class SyncManagerFactory implements Factory<RealtimeController> {
  public final AppModule module;

  public final Provider<RealtimeHubClient> trackerStoreProvider;

  public SyncManagerFactory(AppModule module, Provider<RealtimeHubClient> trackerStoreProvider) {
    this.module = module;
    this.trackerStoreProvider = trackerStoreProvider;
  }

  @Override
  public RealtimeController get() {
    // A null result would throw here instead of being injected.
    return Preconditions.checkNotNullFromProvides(new RealtimeController(trackerStoreProvider.get()));
  }
}
