package app.network.api;

import com.almetix.adc.api.services.AccountApiService;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {
    @GET("account/{accountId}/{deviceId}")
    Call<AccountApiService.AccountModel> getAccount(
            @Path("accountId") String accountId,
            @Path("deviceId") String deviceId,
            @Query("h") boolean appKeyHash
    );

    /**
     * This is a POST with a JSON body that the Gson converter serializes, e.g. to
     * account/a1?h=false.
     */
    @POST("account/{accountId}")
    Call<AccountApiService.AccountModel> createAccount(
            @Path("accountId") String accountId,
            @Query("h") boolean appKeyHash,
            @Body AccountApiService.CreateAccountModel account
    );

    /**
     * Cancel, update and reactivate share a body type and differ only in the final path segment.
     */
    @PUT("account/{accountId}/cancel")
    Call<AccountApiService.AccountModel> cancelAccount(
            @Path("accountId") String accountId,
            @Query("h") boolean appKeyHash,
            @Body AccountApiService.UpdateAccountModel account
    );

    @PUT("account/{accountId}/update")
    Call<AccountApiService.AccountModel> updateAccount(
            @Path("accountId") String accountId,
            @Query("h") boolean appKeyHash,
            @Body AccountApiService.UpdateAccountModel account
    );

    @PUT("account/{accountId}/reactivate")
    Call<AccountApiService.AccountModel> reactivateAccount(
            @Path("accountId") String accountId,
            @Query("h") boolean appKeyHash,
            @Body AccountApiService.UpdateAccountModel account
    );
}
