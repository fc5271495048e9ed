/*
 * Adapts a Retrofit callback to a ResultListener. The response body goes to onSuccess for 2xx
 * replies, and other replies go to onError with their HTTP code.
 */
package app.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback implements Callback {
    public final ResultListener listener;

    public RetrofitCallback(BaseApi service, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
        // Code 0 marks a transport failure where no HTTP status exists.
        listener.onError(0, t.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // The body can be null for an empty 2xx reply.
            listener.onSuccess(response.body());
        } else {
            System.out.println(response.errorBody());
            // The HTTP status code and reason phrase are passed through unchanged.
            listener.onError(response.code(), response.message());
        }
    }
}
