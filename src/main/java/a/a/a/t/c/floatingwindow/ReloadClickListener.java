/*
 * Click listener that calls the window's hideNativeAd with a null ad on every click.
 */
package a.a.a.t.c.floatingwindow;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class ReloadClickListener implements View.OnClickListener {
    public final FloatingWindow window;

    public ReloadClickListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The cast fixes the NativeAd parameter type that the null argument is matched against.
        window.hideNativeAd((NativeAd) null);
    }
}
