package ads.adapters;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * FullScreen Callback
 * <p>
 * An AdMob Content callback invoked when an ad is clicked, opened, closed, or
 * otherwise presented to the user.
 */
public class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final AdMobProvider provider;

    public RewardedFullScreenCallback(AdMobProvider adMobAdapter) {
        this.provider = adMobAdapter;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The rewardedAd reference is not cleared here, so a later show() can present it again.
        long elapsed = System.currentTimeMillis() - this.provider.lastShownTime;
        this.provider.listener.onRewardedVideo(false, elapsed);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        long elapsed = System.currentTimeMillis() - this.provider.lastShownTime;
        this.provider.listener.onRewardedVideo(false, elapsed);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Unlike the interstitial callback, lastShownTime is not updated here, so elapsed counts
        // from the call to show().
        this.provider.listener.start();
    }
}
