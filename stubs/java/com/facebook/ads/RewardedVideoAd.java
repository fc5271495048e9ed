// Stand-in for Meta Audience Network (not served here): RewardedVideoAd; show() reports impression, and completed (reward) and closed when the person closes the placeholder (stubs.ads.FullScreenAd).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.ads.FullScreenAd;

public class RewardedVideoAd implements Ad {

    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.load(this, placementId, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onLoggingImpression(this));
        main.post(() -> FullScreenAd.show(context, "Anúncio (Audience Network)", () -> {
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }));
        return true;
    }

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
