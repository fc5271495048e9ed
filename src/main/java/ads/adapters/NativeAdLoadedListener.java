/*
 * Hands a loaded AdMob native ad to the waterfall's listener, wrapped in a NativeAdHolder with the
 * callback's entry and adapter. This happens only when the waterfall's request format is NATIVE;
 * for any other format the ad is not passed on.
 */
package ads.adapters;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdFormat;
import ads.waterfall.AdLoadCallback;
import ads.waterfall.NativeAdHolder;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final NativeAdInitListener initListener;

    public NativeAdLoadedListener(NativeAdInitListener nativeAdInitListener) {
        this.initListener = nativeAdInitListener;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {

        AdLoadCallback loadCallback = this.initListener.loadCallback;
        if (loadCallback.waterfall.request.format == AdFormat.NATIVE) {

            NativeAdHolder holder = new NativeAdHolder(loadCallback.entry, ad, loadCallback.adapter);
            loadCallback.waterfall.listener.onAdServed(holder);
        }
    }
}
