// Stand-in for the Google Mobile Ads SDK (not served here): AdView, a plain FrameLayout that "loads" any non-empty unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdLoadCallback.load(adUnitId, adListener::onAdLoaded, adListener::onAdFailedToLoad);
    }
}
