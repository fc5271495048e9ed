/*
 * Receives Audience Network initialization results; neither its constructor nor onInitialized
 * stores or acts on anything.
 */
package ads.adapters;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookInitListener implements AudienceNetworkAds.InitListener {
    public FacebookInitListener(FacebookAdapter facebookAdapter) {
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
    }
}
