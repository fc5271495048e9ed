/*
 * Completion listener for the Mobile Ads SDK initialization started in AdMobProvider.loadBanner.
 * It walks the adapter status map, keyed by adapter class name, and fetches each status, while its
 * constructor keeps no reference to the provider.
 */
package ads.adapters;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class MobileAdsInitListener implements OnInitializationCompleteListener {

    public MobileAdsInitListener(AdMobProvider adMobAdapter) {
        
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

        for(String adapterClass : statusMap.keySet()) {

            AdapterStatus adapterStatus = statusMap.get(adapterClass);

        }
    }

}
