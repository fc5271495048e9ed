/*
 * Tracks an Audience Network interstitial through load and display. Load errors advance the
 * waterfall, and a successful load notifies the load callback. Display stamps the adapter's
 * lastShownTime and calls the flow controller's start, while dismissal clears the adapter's ad and
 * reports how long it was visible.
 */
package ads.adapters;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import ads.waterfall.AdLoadCallback;

public class FacebookInterstitialListener implements InterstitialAdListener {
    public final FacebookAdapter adapter;
    public final AdLoadCallback loadCallback;

    public FacebookInterstitialListener(FacebookAdapter fbAdapter, AdLoadCallback loadCallback) {
        this.adapter = fbAdapter;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        loadCallback.waterfall.advance();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        loadCallback.onLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        adapter.lastShownTime = System.currentTimeMillis();
        adapter.listener.start();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        adapter.interstitialAd = null;

        // Elapsed milliseconds since display: an ad shown at 10000 and dismissed at 16500 reports
        // 6500.
        long viewTime = System.currentTimeMillis() - adapter.lastShownTime;
        adapter.listener.onInterstitialTimeout( viewTime );

    }
}
