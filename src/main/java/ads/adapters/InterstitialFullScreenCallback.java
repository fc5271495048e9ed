/*
 * Follows an AdMob interstitial while it is on screen. Showing restamps the provider's
 * lastShownTime and starts the flow controller. Dismissal and a failure to show both clear the
 * provider's interstitial and report the elapsed time through onInterstitialTimeout.
 */
package ads.adapters;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final AdMobProvider provider;

    public InterstitialFullScreenCallback(AdMobProvider adMobAdapter) {
        this.provider = adMobAdapter;
    }

    /** Called when fullscreen content is dismissed. */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing first makes the next show() skip this ad and fall through to rewardedAd or to
        // nothing.
        this.provider.interstitialAd = null;

        long viewTime = System.currentTimeMillis() - this.provider.lastShownTime;

        this.provider.listener.onInterstitialTimeout( viewTime );
    }

    /** Called when fullscreen content failed to show. */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.provider.interstitialAd = null;

        // Content never appeared here, so elapsed time runs from the stamp set in show(): stamped
        // at 2000 and failing at 2300 reports 300.
        long viewTime = System.currentTimeMillis() - this.provider.lastShownTime;

        this.provider.listener.onInterstitialTimeout( viewTime );
    }

    /** Called when fullscreen content is shown. */
    @Override
    public void onAdShowedFullScreenContent() {

        // Restamping here measures from actual display rather than from the show() call.
        this.provider.lastShownTime = System.currentTimeMillis();

        this.provider.listener.start();
    }
}
