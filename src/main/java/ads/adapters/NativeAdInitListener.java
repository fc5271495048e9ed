/*
 * Starts an AdMob native ad load once the Mobile Ads SDK reports that initialization is complete,
 * as requested by AdMobProvider.initAds. Loaded ads go to NativeAdLoadedListener and failures go
 * to BannerLoadFailListener. Both reach the waterfall through this listener's loadCallback field,
 * which is final and so stays set for the whole load.
 */
package ads.adapters;

import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import ads.waterfall.AdLoadCallback;
import ads.waterfall.AdRequest2;

public class NativeAdInitListener implements OnInitializationCompleteListener {

    public final AdLoadCallback loadCallback;
    public final AdRequest2 request;

    public NativeAdInitListener(AdMobProvider adMobAdapter, AdRequest2 request, AdLoadCallback loadCallback) {
        this.request = request;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

        Log.d("AdC:AdMob", "Native Ad Google SDK Initialized");
        // Video in native ads starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setMediaAspectRatio(2)
                .build();

        // The ad unit id is used exactly as given; getTestAdUnitId is not applied on this path.
        AdLoader adLoader = new AdLoader.Builder(request.context, request.adUnitId)
                .forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new BannerLoadFailListener(this))
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

}
