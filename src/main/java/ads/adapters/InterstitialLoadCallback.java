/*
 * Receives AdMob interstitial load results. On success it stores the ad on the provider for show()
 * and tells the load callback; on failure it clears the provider's ad and advances the waterfall.
 */
package ads.adapters;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.waterfall.AdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdMobProvider provider;
    public final AdLoadCallback loadCallback;

    public InterstitialLoadCallback(AdMobProvider adMobAdapter, AdLoadCallback loadCallback) {
        this.provider = adMobAdapter;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing keeps show() from presenting an ad left over from an earlier load.
        this.provider.interstitialAd = null;

        this.loadCallback.waterfall.advance();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.provider.interstitialAd = interstitialAd;

        this.loadCallback.onLoaded();
    }
}
