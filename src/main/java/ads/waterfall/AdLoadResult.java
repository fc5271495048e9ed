package ads.waterfall;

import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.almetix.adc.api.services.NetworkApiService;

/**
 * Result of a successful view load, tied to the waterfall entry that produced it.
 */
public class AdLoadResult {

    public NetworkApiService.WaterfallEntryModel model;
    public final View view;
    public final AdSize size;
    public final String script;

    public AdLoadResult(NetworkApiService.WaterfallEntryModel model, View view, AdSize size, String script) {
        this.view = view;
        this.model = model;
        this.size = size;
        this.script = script;
    }

    /**
     * Returns the extra data of the waterfall entry, or null when there is no entry.
     */
    public NetworkApiService.ExtraModel getExtra() {
        // A null entry gives null rather than throwing.
        return model == null ? null : model.extra;
    }

}
