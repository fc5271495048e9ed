// Stand-in for the Google Mobile Ads SDK (not served here): InterstitialAd; show() reports shown, and dismissed when the person closes the placeholder (stubs.ads.FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import stubs.ads.FullScreenAd;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        AdLoadCallback.load(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(c::onAdShowedFullScreenContent);
        main.post(() -> FullScreenAd.show(activity, "Anúncio (Google Mobile Ads)", c::onAdDismissedFullScreenContent));
    }
}
