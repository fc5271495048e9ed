/*
 * Carries the base URL and API key, fixed at construction, for factories to read later.
 */
package app.di;

import dagger.Module;

@Module
public class ApiConfigModule {
    public final String baseUrl;
    public final String apiKey;

    public ApiConfigModule(String baseUrl, String apiKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }
}
