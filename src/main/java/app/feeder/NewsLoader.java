/*
 * Turns text events into feeder API calls. A null, blank or "0" text asks for the news list, and
 * any other text is sent as a news id for its detail. Each request is queued through
 * RetrofitCallback, and the matching callback later posts a NewsEvent on this loader's event bus.
 * When the service reports itself disabled, no request is made and no event follows.
 */
package app.feeder;

import app.ads.AdcBase;
import a.a.a.t.c.events.TextEvent;
import app.network.BaseApi;
import app.network.RetrofitCallback;
import app.network.api.FeederApi;

import com.almetix.adc.api.services.FeederApiService;

import org.greenrobot.eventbus.Subscribe;

public class NewsLoader extends AdcBase {

    public final FeederApiService feederService;

    public NewsLoader(FeederApiService feederService) {
        this.feederService = feederService;
    }

    @Subscribe
    public void handleEvent(TextEvent event) {

        // The null check must come before trim(), which would throw on null, while "0".equals
        // simply returns false for null. Example: "  " trims to empty and takes the list branch,
        // while "42" becomes the news id.
        if ("0".equals(event.text) || event.text == null || event.text.trim().isEmpty()) {

            BaseApi api = feederService;
            NewsListCallback callback = new NewsListCallback(this);
            if (api.isEnabled()) {
                api.createService(FeederApi.class).get().enqueue(new RetrofitCallback(api, callback));
            }

        } else {
            String newsId = event.text;
            BaseApi api = feederService;
            NewsDetailCallback callback = new NewsDetailCallback(this);
            if (api.isEnabled()) {
                api.createService(FeederApi.class).getNewsDetail(newsId).enqueue(new RetrofitCallback(api, callback));
            }
        }
    }
}
