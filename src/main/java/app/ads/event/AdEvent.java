/*
 * Carries one ad request outcome for the event bus: the format, the serve status, and an optional
 * load result or native ad holder.
 */
package app.ads.event;

import app.ads.AdFormat;
import app.ads.MessageBase;
import app.ads.ServeResult;
import ads.waterfall.AdLoadResult;
import ads.waterfall.NativeAdHolder;

/**
 * The result of an ad request.
 */
public class AdEvent extends MessageBase {

    public final AdFormat format;

    public final ServeResult status;

    /**
     * AdEventPoster sets at most one of this field and holder, and NOWATERFALL events from
     * AdManager carry neither.
     */
    public final AdLoadResult loadResult;

    public final NativeAdHolder holder;

    public AdEvent(Object sender, AdFormat format, ServeResult status,
                   AdLoadResult loadResult, NativeAdHolder holder) {
        super(sender);
        this.format = format;
        this.status = status;
        this.loadResult = loadResult;
        this.holder = holder;
    }

}
