/*
 * Turns a successful news-detail response into a NewsEvent on the loader's event bus, with the
 * list slot left null so subscribers can tell it apart from a list result; errors post nothing.
 */
package app.feeder;

import app.feeder.event.NewsEvent;
import app.network.ResultListener;

import com.almetix.adc.api.services.FeederApiService;

public class NewsDetailCallback implements ResultListener {

    public final NewsLoader newsLoader;

    public NewsDetailCallback(NewsLoader newsLoader) {
        this.newsLoader = newsLoader;
    }

    @Override
    public void onSuccess(Object result) {
        // NewsLoader pairs this callback only with the getNewsDetail request, so the result is
        // cast to FeederNewsDetailModel.
        FeederApiService.FeederNewsDetailModel model = (FeederApiService.FeederNewsDetailModel) result;
        newsLoader.eventBus.post( new NewsEvent(this, null, model) );
    }

    @Override
    public void onError(int code, String message) {

    }
}
