/*
 * Holds the application Context that ContextFactory hands to the rest of the graph.
 */
package app.di;

import android.content.Context;

import dagger.Module;

@Module
public class AppModule {
    public Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
