/*
 * Loads and shows Google Mobile Ads for the waterfall. canLoad screens requests, and initAds
 * starts a native-ad load once the SDK has initialized. loadBanner builds an AdView, and
 * loadInterstitial fetches an interstitial or a rewarded interstitial depending on the request
 * kind. Load callbacks store the fetched ad in interstitialAd or rewardedAd, and show() later
 * presents whichever one is set, checking the interstitial first. lastShownTime is shared with the
 * full-screen callbacks, which subtract it from the current time to report how long an ad stayed
 * on screen.
 */
package ads.adapters;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.almetix.adc.modules.application.activities.HomeActivity;

import java.util.Arrays;
import java.util.List;

import app.ads.AdType;
import ads.waterfall.AdLoadCallback;
import ads.waterfall.AdRequest2;

public class AdMobProvider extends AdProvider {

    /**
     * Set by InterstitialLoadCallback when a load succeeds; cleared when a load fails and when a
     * shown ad is dismissed or fails to show.
     */
    public InterstitialAd interstitialAd;

    /**
     * Epoch milliseconds of the last show; 0 means nothing has been shown since the last
     * interstitial load request.
     */
    public long lastShownTime = 0;

    /**
     * Set by RewardedLoadCallback when a rewarded interstitial loads; show() uses it only when
     * interstitialAd is null.
     */
    public RewardedInterstitialAd rewardedAd;

    @Override
    public boolean canLoad(AdRequest2 request) {
        // Only a non-null, non-empty ad unit id qualifies; no other request field is checked.
        return ( request.adUnitId != null && !request.adUnitId.isEmpty() );
    }

    /**
     * Ad unit ids prefixed with "test-" register the test devices and return the id without the prefix.
     */
    public final String getTestAdUnitId(AdRequest2 adRequest) {

        if( adRequest.adUnitId.startsWith("test-") ) {
            List<String> testDeviceIds = Arrays.asList("D0B3C126017E76217F65ADC51C532287",
                    "B31A0FD6D998A6C075EEE9BB29C1D6D3",
                    "0CD7CDE98599B83970E7F1BC0235E0D5",
                    "E473FCFD35F25308C93AC0A367EE75EF",
                    "0CD7CDE98599B83970E7F1BC0235E0D5");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            // replace strips every occurrence of the marker, not just the prefix, so "test-x"
            // yields "x".
            return adRequest.adUnitId.replace("test-", "");
        }

        return adRequest.adUnitId;
    }

    /**
     * Initializes the Native Ad service.
     */
    @Override
    public void initAds(AdRequest2 request, AdLoadCallback loadCallback) {
        // The native load happens only after initialization completes, inside
        // NativeAdInitListener.
        MobileAds.initialize( request.context,
                new NativeAdInitListener(this, request, loadCallback));
    }

    /**
     * Loads a Banner Ad.
     */
    @Override
    public void loadBanner(AdRequest2 request, AdLoadCallback loadCallback) {

        final AdRequest adRequest;

        Log.i("AdC:AdMob", "Banner loaded = " + request.size.toString() + " adunit: " + request.adUnitId );

        // Initialization is requested on every banner load, and the load below is issued without
        // waiting for this listener.
        MobileAds.initialize(request.context, new MobileAdsInitListener(this) );

        AdView adView = new AdView(request.context);

        adView.setAdUnitId( getTestAdUnitId(request) );
        // The requested size is copied by width and height into a new AdSize.
        adView.setAdSize( new AdSize( request.size.getWidth(), request.size.getHeight()) );
        // BannerAdListener reports success or advances the waterfall on failure.
        adView.setAdListener(new BannerAdListener(this, request, adView, loadCallback) );

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void loadInterstitial(AdRequest2 request, AdLoadCallback loadCallback) {

        // Kinds other than INTERSTITIAL and REWARDED_VIDEO start no load and never call back.
        AdType kind = request.kind;

        if( kind == AdType.INTERSTITIAL ){

            // Resetting to 0 marks the new interstitial as not yet shown.
            this.lastShownTime=0;
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(request.context,
                    getTestAdUnitId(request),
                    adRequest,
                    new InterstitialLoadCallback(this, loadCallback));
        }

        if( kind == AdType.REWARDED_VIDEO){

            RewardedInterstitialAd.load(request.context,
                    getTestAdUnitId(request),
                    new AdRequest.Builder().build(),
                    new RewardedLoadCallback(this, loadCallback));

        }
    }

    @Override
    public void show(HomeActivity appActivity) {

        // Recorded before either ad is shown; the interstitial callback overwrites it once content
        // actually appears.
        this.lastShownTime = System.currentTimeMillis();

        // The interstitial takes priority, and the early return keeps a rewarded ad from also
        // showing in the same call.
        if( this.interstitialAd  != null ) {
            this.interstitialAd.setFullScreenContentCallback( new InterstitialFullScreenCallback(this) );
            this.interstitialAd.show( appActivity );
            return;
        }

        if( this.rewardedAd != null ) {

            this.rewardedAd.setFullScreenContentCallback( new RewardedFullScreenCallback(this) );

            if (this.rewardedAd != null) {
                // The reward is delivered to HomeActivity.onUserEarnedReward, passed as a method
                // reference.
                this.rewardedAd.show(appActivity, appActivity::onUserEarnedReward);
            }
        }
    }
}
