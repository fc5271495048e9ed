/*
 * Declares no members; an instance is still passed into the component and its preference
 * factories.
 */
package app.di;

import dagger.Module;

@Module
public class FeatureModule {
}
