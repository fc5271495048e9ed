/*
 * Receives AdMob rewarded interstitial load results. On success it stores the ad on the provider
 * so show() can present it and notifies the load callback; on failure it advances the waterfall.
 */
package ads.adapters;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import ads.waterfall.AdLoadCallback;

public class RewardedLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final AdMobProvider provider;
    public final AdLoadCallback loadCallback;

    public RewardedLoadCallback(AdMobProvider adMobAdapter, AdLoadCallback loadCallback) {
        this.provider = adMobAdapter;
        this.loadCallback = loadCallback;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.loadCallback.waterfall.advance();
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
        // Stored before onLoaded so the ad is already available if show() runs in response.
        this.provider.rewardedAd = rewardedAd;
        this.loadCallback.onLoaded();
    }
}
