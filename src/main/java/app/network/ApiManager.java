/*
 * Sets up the HTTP layer for the API services. The constructor reads the WebView user agent and
 * then sends an asynchronous init request. When that request succeeds, its callback passes back a
 * bearer token, and only then is Retrofit built with a header interceptor. Until that happens
 * retrofit stays null, and BaseApi.isEnabled reports false.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import app.ads.AdUtils;
import app.di.ApiConfigModule;
import app.prefs.PrefKey;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    public Retrofit retrofit;
    public String appKeyHash;
    public OkHttpClient client;
    public final ApiConfigModule config;
    /**
     * Services created through BaseApi.createService are cached here, keyed by interface simple
     * name.
     */
    public HashMap<String, Object> serviceCache = new HashMap<>();

    public ApiManager(Context context, String networkId, String appKey) {
        this.appKeyHash = AdUtils.bytesToHex(appKey.getBytes());
        // networkId goes into the module's baseUrl field, mirroring ApiManagerFactory, which
        // passes module.baseUrl in as networkId.
        this.config = new ApiConfigModule(networkId, appKey);
        setup(context, networkId);
    }

    public final void setup(Context context, String networkId) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // The WebView is only used to read the default user agent and is destroyed at once.
        // Android expects WebView calls on the main thread.
        WebView webView = new WebView(context);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();

        requestInit(context, networkId, bearer -> buildRetrofit(userAgent, gson, bearer));
    }

    public final void requestInit(Context context, String networkId, BearerListener listener) {
        // The client is created once and reused by every retry of the init request.
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }

        final SharedPreferences prefs = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);

        // With no stored value the timestamp defaults to "0", so networkId n1 gives
        // .../network/n1/init?lastTimestamp=0.
        String url = "https://api.example/api/network/" + networkId + "/init?lastTimestamp=" + prefs.getString(PrefKey.LastTimestamp.toString(), "0");

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns immediately; the callback runs on an OkHttp thread and calls back into
        // this method on failure.
        client.newCall(request).enqueue(new InitResponseCallback(this, context, networkId, listener, prefs));
    }

    private void buildRetrofit(String userAgent, Gson gson, String bearer) {
        // Uses a separate client from the init one, with headers added by HeaderInterceptor from
        // the user agent and bearer.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/")
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new HeaderInterceptor(this, userAgent, bearer))
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
