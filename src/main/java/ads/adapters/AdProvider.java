package ads.adapters;

import com.almetix.adc.modules.application.activities.HomeActivity;

import ads.waterfall.AdFlowController;
import ads.waterfall.AdLoadCallback;
import ads.waterfall.AdRequest2;

/**
 * The base class for ad providers/networks
 * This abstracts out the adapter interfaces.
 */
public abstract class AdProvider {

    /**
     * Receives start, timeout and reward notices from the full-screen callbacks.
     */
    public AdFlowController listener;

    /**
     * initialize the adapter if possible...
     */
    public abstract void initAds(AdRequest2 request, AdLoadCallback loadCallback);

    /**
     * Lets the waterfall skip an entry this provider cannot serve.
     */
    public abstract boolean canLoad(AdRequest2 request);

    public abstract void loadBanner(AdRequest2 request, AdLoadCallback callback);

    public abstract void loadInterstitial(AdRequest2 request, AdLoadCallback loadCallback);

    public abstract void show(HomeActivity appActivity);
}
