/*
 * Keeps the given native ad in a static field, so each new holder replaces the ad that every
 * reader of nativeAd sees.
 */
package ads.waterfall;

import ads.adapters.AdProvider;

import com.google.android.gms.ads.nativead.NativeAd;
import com.almetix.adc.api.services.NetworkApiService;

public class NativeAdHolder {

    public static NativeAd nativeAd;

    public NativeAdHolder(NetworkApiService.WaterfallEntryModel waterfallEntry, NativeAd nativeAd, AdProvider adapter) {
        NativeAdHolder.nativeAd = nativeAd;
    }
}
