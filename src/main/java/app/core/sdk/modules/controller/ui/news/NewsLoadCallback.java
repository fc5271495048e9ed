package app.core.sdk.modules.controller.ui.news;

import app.ads.callback.AdListenerCallback;
import ads.waterfall.AdLoadResult;
import ads.waterfall.NativeAdHolder;

import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;

public class NewsLoadCallback implements AdListenerCallback {

    public final NewsLoader parent;
    public final NewsLoader.NewsCallback callback;

    public NewsLoadCallback(NewsLoader parent, NewsLoader.NewsCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void onAdLoaded(AdLoadResult ad) {
        ((NewsDetailActivity.LoaderCallback)callback).activity.showAd(ad);
    }

    @Override
    public void onAdFailed() {
        ((NewsDetailActivity.LoaderCallback)callback).activity.showAd((AdLoadResult) null);
    }

    @Override
    public void onNativeAdLoaded(NativeAdHolder ad) {
    }
}
