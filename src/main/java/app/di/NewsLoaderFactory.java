/*
 * Supplies a NewsLoader built from the FeederApiService provider. The context provider is also
 * passed in and is read during get.
 */
package app.di;

import android.content.Context;

import app.feeder.NewsLoader;

import com.almetix.adc.api.services.FeederApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsLoaderFactory implements Factory<NewsLoader> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<FeederApiService> feederServiceProvider;

  public NewsLoaderFactory(AppModule module, Provider<Context> contextProvider,
      Provider<FeederApiService> feederServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.feederServiceProvider = feederServiceProvider;
  }

  @Override
  public NewsLoader get() {
    // The context is resolved but the loader only takes the service
    contextProvider.get();
    // The feeder service is resolved after the context, which can also create the shared
    // ApiManager at this point.
    return Preconditions.checkNotNullFromProvides(new NewsLoader(feederServiceProvider.get()));
  }
}
