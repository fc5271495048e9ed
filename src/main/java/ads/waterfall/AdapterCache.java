package ads.waterfall;

import ads.adapters.AdProvider;

import java.util.HashMap;

/**
 * Providers already created, keyed by network and ad format.
 */
public class AdapterCache {

    /**
     * Keys are lower-cased "network:format", e.g. "admob:banner".
     */
    public final HashMap<String, AdProvider> adapters = new HashMap<String, AdProvider>();
}
