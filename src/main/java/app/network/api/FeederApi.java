/*
 * Retrofit interface for the news feed, covering a list endpoint and a per-item detail endpoint.
 */
package app.network.api;

import com.almetix.adc.api.services.FeederApiService;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FeederApi {
    /**
     * newsId n5 becomes feeder/news/n5 under the base URL.
     */
    @GET("feeder/news/{newsId}")
    Call<FeederApiService.FeederNewsDetailModel> getNewsDetail(
            @Path("newsId") String newsId
    );

    @GET("feeder/news")
    Call<FeederApiService.FeederNewsModel> get();
}
