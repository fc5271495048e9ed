/*
 * Message pairing an ad format with the AdSize chosen for it; the constructor's adFormat argument
 * is stored in the field adType.
 */
package a.a.a.t.c.events;

import com.google.android.gms.ads.AdSize;

import app.ads.AdFormat;
import app.ads.MessageBase;

public class AdSizeEvent extends MessageBase {
    public final AdFormat adType;
    public final AdSize adSize;

    public AdSizeEvent(Object source, AdFormat adFormat, AdSize adSize) {
        super(source);
        this.adType = adFormat;
        this.adSize = adSize;
    }
}
