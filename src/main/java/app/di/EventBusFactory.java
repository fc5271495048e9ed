/*
 * Supplies the process-wide default bus from EventBus.getDefault, so every consumer shares one bus
 * whether or not this provider is cached.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class EventBusFactory implements Factory<EventBus> {
  public final AppModule module;

  public EventBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNullFromProvides(EventBus.getDefault());
  }
}
