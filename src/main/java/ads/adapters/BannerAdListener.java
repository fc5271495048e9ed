/*
 * Bridges AdMob banner load events to the waterfall: a failure advances to the next entry, and a
 * success hands the AdView and the requested size to the load callback.
 */
package ads.adapters;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ads.waterfall.AdLoadCallback;
import ads.waterfall.AdRequest2;

public class BannerAdListener extends AdListener {
    public final AdLoadCallback callback;
    public final AdRequest2 request;
    public final AdView adView;

    public BannerAdListener(AdMobProvider adMobAdapter, AdRequest2 request, AdView adView, AdLoadCallback callback) {
        this.request = request;
        this.adView = adView;
        this.callback = callback;
    }
    
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.callback.waterfall.advance();
    }
    
    @Override
    public void onAdLoaded() {
        callback.onViewLoaded(adView, request.size, "");
        // Detaching the listener after the first success keeps later load events of this view from
        // reaching the waterfall again.
        adView.setAdListener(null);
    }
}
