// Stand-in for the Google Mobile Ads SDK (not served here): AdLoadCallback; its load() is the stand-in's fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** A non-empty unit id loads, an empty one fails with code 1 (invalid request); both answer on the main looper. */
    public static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) failed.accept(new LoadAdError(1, "Invalid ad unit id"));
            else loaded.run();
        });
    }
}
