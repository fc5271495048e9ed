/*
 * Reports Audience Network banner load results to the waterfall: an error advances to the next
 * entry, and a successful load passes the AdView and the requested size to the load callback.
 * Clicks and impressions are ignored.
 */
package ads.adapters;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import ads.waterfall.AdLoadCallback;
import ads.waterfall.AdRequest2;

public class FacebookBannerListener implements AdListener {
    public final AdLoadCallback loadCallback;
    public final AdView adView;
    public final AdRequest2 request;

    public FacebookBannerListener(FacebookAdapter fbAdapter, AdLoadCallback loadCallback, AdView adView, AdRequest2 request) {
        this.loadCallback = loadCallback;
        this.adView = adView;
        this.request = request;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        loadCallback.waterfall.advance();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The empty string is passed as the third argument, the same as in BannerAdListener.
        loadCallback.onViewLoaded(adView, request.size, "");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
