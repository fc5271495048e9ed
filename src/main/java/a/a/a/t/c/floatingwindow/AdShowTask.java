/*
 * Runnable that passes its native ad to the window's hideNativeAd without checking any flag; the
 * video listener posts it five seconds after a video ends.
 */
package a.a.a.t.c.floatingwindow;

import com.google.android.gms.ads.nativead.NativeAd;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class AdShowTask implements Runnable {

    public final FloatingWindow    window;
    public final NativeAd          nativeAd;

    public AdShowTask(FloatingWindow window, NativeAd nativeAd) {
        this.window = window;
        this.nativeAd = nativeAd;
    }
    @Override
    public void run() {
        window.hideNativeAd(nativeAd);
    }
}
