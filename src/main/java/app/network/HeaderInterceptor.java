package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the device user agent and the bearer from the init call to every API request.
 */
public class HeaderInterceptor implements Interceptor {
    public final ApiManager apiManager;
    public final String userAgent;
    public final String bearer;

    public HeaderInterceptor(ApiManager apiManager, String userAgent, String bearer) {
        this.apiManager = apiManager;
        this.userAgent = userAgent;
        this.bearer = bearer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("Authorization", "Bearer " + bearer)
                .build();
        return chain.proceed(request);
    }
}
