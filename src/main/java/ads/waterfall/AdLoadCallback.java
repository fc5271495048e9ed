/*
 * Bridges one provider's load result back to its waterfall, carrying the provider and entry that
 * produced it.
 */
package ads.waterfall;

import app.ads.AdFormat;
import app.ads.AdUtils;
import ads.adapters.AdProvider;

import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.almetix.adc.api.services.NetworkApiService;

public class AdLoadCallback {

    public final AdWaterfall waterfall;
    public final AdProvider adapter;
    public final NetworkApiService.WaterfallEntryModel entry;

    /**
     * For interstitials, AdUtils is reset and then given this provider and entry in its static
     * fields, so a later show can find them. Every format then reports that an ad was served.
     */
    public void onLoaded() {
        if (waterfall.request.format == AdFormat.INTERSTITIAL) {
            AdUtils.reset();
            AdUtils.adProvider = adapter;
            AdUtils.waterfallEntry = entry;
        }
        waterfall.listener.onAdServed();
    }

    /**
     * Wraps the view, size and payload together with the entry. For AlmeTix banners, view and size
     * are null and only the script is set.
     */
    public void onViewLoaded(View view, AdSize size, String payload) {
        if (waterfall.request.format != AdFormat.INTERSTITIAL) { // interstitials do not provide a view
            waterfall.listener.onAdServed(new AdLoadResult(entry, view, size, payload));
        }
    }

    public AdLoadCallback(AdWaterfall waterfall, AdProvider adapter, NetworkApiService.WaterfallEntryModel mapping) {
        this.waterfall = waterfall;
        this.adapter = adapter;
        this.entry = mapping;
    }
}
