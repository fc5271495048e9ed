/*
 * Tries a list of ad network entries in order until a provider loads one or the list runs out.
 * Each entry's ids and type are copied into the shared request. A provider is then looked up or
 * created per network and format, and the format decides which load call runs. Providers move on
 * by calling advance, which also ends the run with a blank result when no entries remain.
 */
package ads.waterfall;

import app.ads.AdType;
import ads.adapters.AdMobProvider;
import ads.adapters.AdProvider;
import ads.adapters.FacebookAdapter;
import ads.adapters.AlmeTixAdapter;
import app.ads.callback.AdListenerCallback;
import com.almetix.adc.api.services.NetworkApiService;

import java.util.ArrayList;

public class AdWaterfall {

    public final AdapterCache adapterCache;
    public final ArrayList<NetworkApiService.WaterfallEntryModel> entries;
    public final AdRequest2 request;
    public final AdListenerCallback listener;

    /**
     * Position of the entry being tried. It starts at 0 and only grows.
     */
    public int index = 0;

    public AdWaterfall(AdapterCache adapterCache, ArrayList<NetworkApiService.WaterfallEntryModel> entries, AdRequest2 request, AdListenerCallback listener) {
        this.adapterCache = adapterCache;
        this.entries = entries;
        this.request = request;
        this.listener = listener;
    }

    public void startWaterfall() {
        // Empty, null or context-less requests start nothing and report a blank result.
        if (entries != null && !entries.isEmpty() && request.context != null) {
            loadEntry(entries.get(0));
        } else {
            listener.onBlankServed();
        }
    }

    public final void loadEntry(NetworkApiService.WaterfallEntryModel entry) {
        request.adUnitId = entry.adUnitId;
        request.script = entry.script;
        request.kind = AdType.fromString(entry.type);

        // providers are reused per network and ad format
        String network = entry.network;
        // The key joins network and format, so "Facebook" with a format whose string is "BANNER"
        // gives "facebook:banner". As a result, adexchange and admob share a provider class but
        // get separate instances.
        String key = (network + ":" + request.format.toString()).toLowerCase();
        AdProvider adapter;
        if (adapterCache.adapters.containsKey(key)) {
            adapter = adapterCache.adapters.get(key);
        } else {
            switch (network.toLowerCase()) {
                case "adexchange":
                case "admob":
                    adapter = new AdMobProvider();
                    break;
                case "facebook":
                    adapter = new FacebookAdapter();
                    break;
                case "almetix":
                    adapter = new AlmeTixAdapter();
                    break;
                default:
                    adapter = null;
                    break;
            }
            // Unknown networks are not cached and lead straight to advance.
            if (adapter != null) {
                adapterCache.adapters.put(key, adapter);
            }
        }
        if (adapter == null) { // no provider for this network, advance to next
            advance();
        } else { // Can this adapter be used to load this kind?
            AdLoadCallback callback = new AdLoadCallback(this, adapter, entry);
            // An entry the provider cannot load is skipped.
            if (!adapter.canLoad(request)) {
                advance();
            } else {
                // Ordinals 0 and 4 load banners, 1 loads full-screen ads and 5 only initializes
                // the provider.
                switch (request.format.ordinal()) {
                    case 0:
                    case 4:
                        adapter.loadBanner(request, callback);
                        break;
                    case 1:
                        adapter.loadInterstitial(request, callback);
                        break;
                    case 5:
                        adapter.initAds(request, callback);
                        break;
                }
            }
        }
    }

    /**
     * With three entries, calls from index 0 and 1 load entries 1 and 2, and the call from index 2
     * reports a blank result.
     */
    public final void advance() {
        index++;
        if (index < entries.size()) {
            loadEntry(entries.get(index));
        } else {
            listener.onBlankServed();
        }
    }

}
