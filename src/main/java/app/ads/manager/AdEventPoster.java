package app.ads.manager;

import app.ads.AdFormat;
import app.ads.ServeResult;
import app.ads.callback.AdListenerCallback;
import app.ads.event.AdEvent;
import ads.waterfall.AdLoadResult;
import ads.waterfall.AdRequest2;
import ads.waterfall.NativeAdHolder;

/**
 * Posts the waterfall results as AdEvents on the manager's event bus.
 */
public class AdEventPoster implements AdListenerCallback {

    /**
     * Every event posted by this instance carries this fixed format, whatever the result.
     */
    public final AdFormat format;
    public final AdManager manager;

    /**
     *
     * @param manager the Ad manager
     * @param request the ad request
     * @param format the ad format
     */
    public AdEventPoster(AdManager manager, AdRequest2 request, AdFormat format) {
        this.manager = manager;
        this.format = format;
    }

    @Override
    public void onAdServed() {
        // With no load result and no native holder, both payload fields of the event stay null.
        manager.eventBus.post( new AdEvent(this, format, ServeResult.ADSERVED, null, null) );

    }

    @Override
    public void onBlankServed() {
        manager.eventBus.post( new AdEvent(this, format, ServeResult.BLANKSERVED, null, null) );

    }

    /**
     *
     * @param result the load result
     */
    @Override
    public void onAdServed(AdLoadResult result) {
        // Carries the load result; the holder slot stays null.
        manager.eventBus.post( new AdEvent(this, format, ServeResult.ADSERVED, result, null) );

    }

    /**
     *
     * @param holder the native ad holder
     */
    @Override
    public void onAdServed(NativeAdHolder holder) {
        // Carries the native holder; the load result slot stays null.
        manager.eventBus.post( new AdEvent(this, format, ServeResult.ADSERVED, null, holder) );

    }
}
