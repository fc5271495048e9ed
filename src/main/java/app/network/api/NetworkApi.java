/*
 * Retrofit interface that fetches the network configuration model with one GET.
 */
package app.network.api;

import com.almetix.adc.api.services.NetworkApiService;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NetworkApi {
    @GET("network/config")
    Call<NetworkApiService.ConfigurationModel> getConfig();
}
