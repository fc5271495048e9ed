// Stand-in for Meta Audience Network (not served here): InterstitialAd; show() reports displayed and impression, and dismissed when the person closes the placeholder (stubs.ads.FullScreenAd).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.ads.FullScreenAd;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.load(this, placementId, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onInterstitialDisplayed(this));
        main.post(() -> listener.onLoggingImpression(this));
        main.post(() -> FullScreenAd.show(context, "Anúncio (Audience Network)", () -> listener.onInterstitialDismissed(this)));
        return true;
    }

    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
