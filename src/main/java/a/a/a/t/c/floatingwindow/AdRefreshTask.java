/*
 * Runnable that hands its native ad to the window's hideNativeAd, but only if the window's
 * nativeLoaded flag is set when it runs.
 */
package a.a.a.t.c.floatingwindow;

import com.google.android.gms.ads.nativead.NativeAd;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class AdRefreshTask implements Runnable {

    public final FloatingWindow window;
    public final NativeAd nativeAd;

    @Override
    public void run() {
        // The flag is read at run time, not at construction, so a task posted earlier does nothing
        // if the flag has been cleared meanwhile.
        if(window.nativeLoaded) window.hideNativeAd(nativeAd);
    }

    public AdRefreshTask(FloatingWindow window, NativeAd nativeAd) {
        this.window = window;
        this.nativeAd = nativeAd;
    }
}
