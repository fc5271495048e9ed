/*
 * Handles the init request's result. On a transport failure or a non-2xx status it waits about 2 s
 * and calls requestInit again, with no cap on retries. On success it parses the bearer and
 * timestamp, saves the timestamp for the next init URL, and then hands the bearer to the listener.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdUtils;
import app.prefs.PrefKey;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResponseCallback implements Callback {
    public final ApiManager manager;
    public final Context context;
    public final String networkId;
    public final BearerListener listener;
    public final SharedPreferences prefs;

    public InitResponseCallback(ApiManager manager, Context context, String networkId, BearerListener listener, SharedPreferences prefs) {
        this.manager = manager;
        this.context = context;
        this.networkId = networkId;
        this.listener = listener;
        this.prefs = prefs;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AdUtils.logError("AdC:ApiManager", "Failed to connect to server. Trying to reconnect...");
        // Wait before retrying the init request
        try {
            // Blocks the OkHttp callback thread for the delay; if the sleep is interrupted, the
            // retry happens at once.
            Thread.sleep(2000L);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        manager.requestInit(context, networkId, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closing the unused response frees its connection before the retry.
            response.close();
            AdUtils.logError("AdC:ApiManager", "Failed to connect to server. Trying to reconnect...");
            // Wait before retrying the init request
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            manager.requestInit(context, networkId, listener);
            return;
        }
        // try-with-resources closes the body even when parsing throws.
        try (ResponseBody body = response.body()) {
            JSONObject json = new JSONObject(body.string());
            // If bearer or timestamp is missing, a JSONException is caught below, so the listener
            // is never called and no retry happens.
            String bearer = json.getString("bearer");
            // Negative values become 0, so -5 is stored as "0" and 1700 is stored as "1700".
            long lastTimestamp = json.getLong("timestamp") >= 0 ? json.getLong("timestamp") : 0;

            SharedPreferences.Editor editor = prefs.edit();
            // Saved as a string because requestInit reads it back with getString.
            editor.putString(PrefKey.LastTimestamp.toString(), lastTimestamp + "");
            editor.apply();

            // Called on the OkHttp thread after the timestamp edit is queued by apply.
            listener.onBearerReceived(bearer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
