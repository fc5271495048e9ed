/*
 * Serves AlmeTix entries as script-only banners. An entry qualifies only when it carries a
 * non-empty script, banner loads hand that script straight to the callback, and interstitial loads
 * skip to the waterfall's next entry.
 */
package ads.adapters;

import ads.waterfall.AdLoadCallback;
import ads.waterfall.AdRequest2;
import com.almetix.adc.modules.application.activities.HomeActivity;

public class AlmeTixAdapter extends AdProvider {

    @Override
    public void initAds(AdRequest2 request, AdLoadCallback callback) {

    }

    @Override
    public boolean canLoad(AdRequest2 request) {
        return request.script != null && !request.script.isEmpty();
    }

    @Override
    public void loadInterstitial(AdRequest2 request, AdLoadCallback callback) {

        // No interstitial from AlmeTix, move on!
        callback.waterfall.advance();
    }

    /**
     * No view or size is produced, so the script travels as the payload of the result.
     */
    @Override
    public void loadBanner(AdRequest2 request, AdLoadCallback callback) {
        callback.onViewLoaded(null, null, request.script);
    }

    @Override
    public void show(HomeActivity activity) {

    }
}
