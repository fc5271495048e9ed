/*
 * Relays Audience Network rewarded video events: errors advance the waterfall, and loads notify
 * the load callback. Completion and closing both report to the flow controller with a flag and the
 * time elapsed since the adapter's lastShownTime.
 */
package ads.adapters;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import ads.waterfall.AdLoadCallback;

public class FacebookRewardedListener implements RewardedVideoAdListener {
    public final FacebookAdapter adapter;
    public final AdLoadCallback loadCallback;

    public FacebookRewardedListener(FacebookAdapter fbAdapter, AdLoadCallback loadCallback) {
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
    public void onRewardedVideoCompleted() {
        long elapsed = System.currentTimeMillis() - adapter.lastShownTime;
        // Completion reports true and closing reports false, each with milliseconds measured from
        // the adapter's last show stamp.
        adapter.listener.onRewardedVideo(true, elapsed);
    }

    @Override
    public void onRewardedVideoClosed() {
        long elapsed = System.currentTimeMillis() - adapter.lastShownTime;
        adapter.listener.onRewardedVideo(false, elapsed);
    }
}
