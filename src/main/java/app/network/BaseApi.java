/*
 * Base for API wrappers that share an ApiManager and its config. createService builds Retrofit
 * interface implementations lazily and caches them on the manager, so all wrappers on that manager
 * reuse one instance per interface.
 */
package app.network;

import android.util.Log;

import app.di.ApiConfigModule;

public abstract class BaseApi {
    public final ApiManager apiManager;
    public final ApiConfigModule config;

    public BaseApi(ApiManager manager) {
        this.apiManager = manager;
        this.config = manager.config;
    }

    public void trackRequest() {
        Log.d("AdC:" + getClass().getSimpleName(), "request");
    }

    public <T> T createService(Class<T> service) {
        String cacheKey = service.getSimpleName();
        // For example, createService(AccountApi.class) uses the key AccountApi, so a second call
        // returns the cached object.
        if (apiManager.serviceCache.containsKey(cacheKey)) {
            return (T) apiManager.serviceCache.get(cacheKey);
        } else {
            // This needs retrofit to be built already, which is the case once isEnabled returns
            // true.
            T instance = apiManager.retrofit.create(service);
            apiManager.serviceCache.put(cacheKey, instance);
            return instance;
        }
    }

    /**
     * This turns true only after the init callback has delivered a bearer and Retrofit has been
     * built.
     */
    public boolean isEnabled() {
        return apiManager.retrofit != null;
    }

    public boolean isAvailable() {
        return true;
    }
}
