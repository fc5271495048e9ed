package com.almetix.adc.modules.application.floatingWindow.Native;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The floating window's slot for a native ad; the shown ad is destroyed when replaced.
 */
public class TemplateNative extends FrameLayout {
    public NativeAd nativeAd;

    public TemplateNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (this.nativeAd != null && this.nativeAd != nativeAd) this.nativeAd.destroy();
        this.nativeAd = nativeAd;
        setVisibility(VISIBLE);
    }
}
