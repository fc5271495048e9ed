/*
 * Forwards ad waterfall results to the news detail screen. A served AdLoadResult is shown, and a
 * blank serve calls showAd with null; the no-argument and NativeAdHolder overloads do nothing.
 */
package app.sdk.core.modules.application.activities.news;

import app.ads.callback.AdListenerCallback;
import ads.waterfall.AdLoadResult;
import ads.waterfall.NativeAdHolder;

import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;

public class NewsAdListener implements AdListenerCallback {

    public final NewsLoader parent;
    public final NewsLoader.NewsCallback callback;

    public NewsAdListener(NewsLoader parent, NewsLoader.NewsCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onAdServed() {
    }

    /**
     * callback is cast to NewsDetailActivity.LoaderCallback, so any other NewsCallback
     * implementation would throw ClassCastException here.
     */
    @Override
    public void onAdServed(AdLoadResult ad) {
        ((NewsDetailActivity.LoaderCallback)callback).activity.showAd(ad);
    }

    /**
     * The (AdLoadResult) cast on null picks the showAd overload that takes an AdLoadResult.
     */
    @Override
    public void onBlankServed() {
        ((NewsDetailActivity.LoaderCallback)callback).activity.showAd((AdLoadResult) null);
    }

    @Override
    public void onAdServed(NativeAdHolder ad) {
    }
}
