// Stand-in for the Google Mobile Ads SDK (not served here): RewardedInterstitialAd; show() reports shown, and reward earned and dismissed when the person closes the placeholder (stubs.ads.FullScreenAd).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import stubs.ads.FullScreenAd;

public class RewardedInterstitialAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
        AdLoadCallback.load(adUnitId, () -> loadCallback.onAdLoaded(new RewardedInterstitialAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback c = callback;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(c::onAdShowedFullScreenContent);
        main.post(() -> FullScreenAd.show(activity, "Anúncio (Google Mobile Ads)", () -> {
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            c.onAdDismissedFullScreenContent();
        }));
    }
}
