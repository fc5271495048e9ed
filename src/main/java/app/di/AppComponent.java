/*
 * Declares a singleton-scoped component assembled from the three app modules.
 */
package app.di;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {AppModule.class, FeatureModule.class, ApiConfigModule.class})
@Singleton
public interface AppComponent {
}
