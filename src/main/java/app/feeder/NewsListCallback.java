/*
 * Turns a successful news-list response into a NewsEvent on the loader's event bus, with the
 * detail slot left null; errors post nothing.
 */
package app.feeder;

import app.feeder.event.NewsEvent;
import app.network.ResultListener;

import com.almetix.adc.api.services.FeederApiService;

public class NewsListCallback implements ResultListener {

    public final NewsLoader newsLoader;

    public NewsListCallback(NewsLoader newsLoader) {
        this.newsLoader = newsLoader;
    }

    @Override
    public void onSuccess(Object result) {
        // Only the get() list request in NewsLoader uses this callback, so the result is cast to
        // FeederNewsModel.
        FeederApiService.FeederNewsModel model = (FeederApiService.FeederNewsModel) result;
        newsLoader.eventBus.post( new NewsEvent(this, model, null) );
    }

    @Override
    public void onError(int code, String message) {

    }
}
