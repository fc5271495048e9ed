/*
 * Retrofit interface for balance endpoints. It reads paged history and posts movement records as
 * credits or bonus. Each call carries the boolean query flag h.
 */
package app.network.api;

import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.BalanceApiService;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BalanceApi {
    /**
     * pageIndex 2 for account a1 becomes balance/a1/history-page?pageIndex=2&h=true, with the flag
     * true.
     */
    @GET("balance/{accountId}/history-page")
    Call<BalanceApiService.BalanceHistoryModel> getBalanceHistory(
            @Path("accountId") String accountId,
            @Query("pageIndex") int pageIndex,
            @Query("h") boolean appKeyHash
    );

    /**
     * Credits and bonus take the same MovementSyncModel body and return an AccountModel.
     */
    @POST("balance/{accountId}/credits")
    Call<AccountApiService.AccountModel> addCredits(
            @Path("accountId") String accountId,
            @Query("h") boolean appKeyHash,
            @Body BalanceApiService.MovementSyncModel movement
    );

    @POST("balance/{accountId}/bonus")
    Call<AccountApiService.AccountModel> addBonus(
            @Path("accountId") String accountId,
            @Query("h") boolean appKeyHash,
            @Body BalanceApiService.MovementSyncModel movement
    );
}
