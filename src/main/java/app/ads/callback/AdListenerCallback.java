package app.ads.callback;

import ads.waterfall.AdLoadResult;
import ads.waterfall.NativeAdHolder;

/**
 * The callback from AdWaterfall.
 *
 */
public interface AdListenerCallback {
    /**
     * Ad served without a result
     */
    void onAdServed();

    /**
     * Blank served
     */
    void onBlankServed();

    /**
     * Serve with a load result
     */
    void onAdServed(AdLoadResult result);

    /**
     * Serve Native
     * @param holder result holder
     */
    void onAdServed(NativeAdHolder holder);

}
