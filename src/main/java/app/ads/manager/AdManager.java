package app.ads.manager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.almetix.adc.api.services.NetworkApiService;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

import app.ads.AdcBase;
import app.ads.AdFormat;
import app.ads.ServeResult;
import app.ads.event.AdEvent;
import app.event.data.SessionEvent;
import a.a.a.t.c.events.AdSizeEvent;
import ads.waterfall.AdapterCache;
import ads.waterfall.AdRequest2;
import ads.waterfall.AdWaterfall;

/**
 * The Ad manager Service.
 * Posts WaterFalls and serve Ads to the UI.
 *
 */
public class AdManager extends AdcBase  {

    public boolean enabled = false;

    public Context context;
    public AdapterCache waterfallManager;
    public ConcurrentHashMap<String,ArrayList<NetworkApiService.WaterfallEntryModel>> waterfalls
            = new ConcurrentHashMap<>();

    /**
     * The Ad Manager.
     * @param applicationContext the application context.
     * @param manager the WaterFall manager.
     */
    public AdManager(Context applicationContext, AdapterCache manager) {
        this.context = applicationContext;
        this.waterfallManager = manager;
    }

    /**
     * Each session replaces the waterfall map with the one from the current configuration, and ads
     * are enabled from then on.
     */
    @Override
    @Subscribe
    public void handleEvent(SessionEvent event) {
        // Replaces the map reference, so a waterfall running at this point keeps using the list it
        // was given.
        waterfalls = getConfiguration().almeTixModel.waterfalls;
        if( !enabled ) {
            enabled = true;
        }
    }

    /**
     * the AdSize event requires the UI to display the ad.
     * Fetch the appropriate waterfall and move down the waterfall.
     * @param event request for an Ad of a particular AdSize
     */
    @Subscribe
    public void handleEvent(AdSizeEvent event) {

        AdFormat adType = event.adType;
        AdSize adSize = event.adSize;

        final ArrayList<NetworkApiService.WaterfallEntryModel> waterfall = waterfalls.get(adType.toString());

        // Before the first SessionEvent, enabled is false, so every request is answered with
        // NOWATERFALL.
        if (waterfall != null && enabled) {
            AdRequest2 adRequest = new AdRequest2();

            adRequest.context = context;
            adRequest.format = adType;

            // A null size leaves the request's default size in place.
            if (adSize != null) {
                adRequest.size = adSize;
            }

            // Each request gets its own poster, so the resulting events are tagged with this
            // request's format.
            AdWaterfall adWaterfall = new AdWaterfall( waterfallManager, waterfall, adRequest, new AdEventPoster(this, adRequest, adType));
            adWaterfall.startWaterfall();

        } else {
            eventBus.post( new AdEvent(this, adType, ServeResult.NOWATERFALL, null, null) );
        }
    }

}
