/*
 * Advances the waterfall when the native ad loader built in NativeAdInitListener fails to load,
 * reaching the waterfall through that listener's load callback.
 */
package ads.adapters;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerLoadFailListener extends AdListener {
    public final NativeAdInitListener initListener;

    public BannerLoadFailListener(NativeAdInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        initListener.loadCallback.waterfall.advance();
    }
}
