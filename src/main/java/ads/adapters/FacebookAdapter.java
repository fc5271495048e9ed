/*
 * Loads Audience Network banners, interstitials and rewarded videos for waterfall entries keyed by
 * ad unit id. Each load first resolves the id, which initializes the SDK when needed and switches
 * on test mode for ids prefixed "test-". Interstitial and rewarded objects are kept in fields so
 * that show can later display whichever one has finished loading, preferring the interstitial.
 */
package ads.adapters;

import app.ads.AdType;
import ads.waterfall.AdLoadCallback;
import ads.waterfall.AdRequest2;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.almetix.adc.modules.application.activities.HomeActivity;

public class FacebookAdapter   extends AdProvider {

    /**
     * Each holds the latest full-screen ad of its kind. A new load replaces the matching field and
     * leaves the other as it was.
     */
    public InterstitialAd interstitialAd;
    public RewardedVideoAd rewardedVideoAd;

    public long lastShownTime = 0; // time in millis the rewarded video was last shown, reset to 0 on each load


    @Override
    public void initAds(AdRequest2 request, AdLoadCallback callback) {

    }

    /**
     * A non-empty ad unit id is required because resolveAdUnitId calls startsWith and replace on
     * it.
     */
    @Override
    public boolean canLoad(AdRequest2 request) {
        return request.adUnitId != null && !request.adUnitId.isEmpty();
    }

    /**
     * Starts SDK initialization only if it has not yet happened, then reports whether the id is a
     * test id. Once test mode is set, nothing here switches it off.
     */
    public final boolean initAndDetectTestMode(AdRequest2 request) {
        if (!AudienceNetworkAds.isInitialized(request.context)) {
            AudienceNetworkAds.buildInitSettings(request.context)
                    .withInitListener(new FacebookInitListener(this))
                    .initialize();
        }
        boolean isTest = request.adUnitId.startsWith("test-");
        if (isTest) AdSettings.setTestMode(true);
        return isTest;
    }

    /**
     * Every "test-" occurrence is removed, so "test-12345" becomes "12345". Non-test ids pass
     * through unchanged.
     */
    public final String resolveAdUnitId(AdRequest2 request) {
        return initAndDetectTestMode(request) ? request.adUnitId.replace("test-", "") : request.adUnitId;
    }

    /**
     * A request height of 300 gives the 250-high rectangle, 100 gives the 90-high banner and 60
     * gives the 50-high banner.
     */
    @Override
    public void loadBanner(AdRequest2 request, AdLoadCallback callback) {
        // The request's height picks the Audience Network size; smart banners (height -2) are 50 high.
        final AdView adView = new AdView(request.context, resolveAdUnitId(request),
                request.size.getHeight() >= 250 ? AdSize.RECTANGLE_HEIGHT_250
                        : request.size.getHeight() >= 90 ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        FacebookBannerListener listener = new FacebookBannerListener(this, callback, adView, request);
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(listener)
                .build());
    }

    @Override
    public void loadInterstitial(AdRequest2 request, AdLoadCallback callback) {
        // The entry's type, stored in request.kind by the waterfall, decides which full-screen
        // object is built.
        if (request.kind == AdType.INTERSTITIAL) {
            lastShownTime = 0;
            interstitialAd = new InterstitialAd(request.context, resolveAdUnitId(request));
            FacebookInterstitialListener listener = new FacebookInterstitialListener(this,callback);
            InterstitialAd.InterstitialLoadAdConfig config = interstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(listener)
                    .build();
            interstitialAd.loadAd(config);
        } else if (request.kind == AdType.REWARDED_VIDEO) {
            lastShownTime = 0;
            rewardedVideoAd = new RewardedVideoAd(request.context, resolveAdUnitId(request));
            FacebookRewardedListener listener = new FacebookRewardedListener(this,callback);
            RewardedVideoAd.RewardedVideoLoadAdConfig config = rewardedVideoAd
                    .buildLoadAdConfig()
                    .withAdListener(listener)
                    .build();
            rewardedVideoAd.loadAd(config);
        }
    }

    /**
     * A loaded interstitial wins over a loaded rewarded video. Only a rewarded video records its
     * show time.
     */
    @Override
    public void show(HomeActivity activity) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
            lastShownTime = System.currentTimeMillis();
            listener.start();
        }
    }
}
