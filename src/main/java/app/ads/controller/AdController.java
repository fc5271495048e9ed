package app.ads.controller;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdFormat;
import app.ads.AdUtils;
import app.ads.AdcBase;
import app.ads.LicenseStatus;
import app.ads.PushCode;
import app.ads.PushType;
import app.ads.RepeatingTask;
import app.ads.ServeResult;
import app.ads.TrackingEvent;
import app.ads.event.AdEvent;
import app.ads.manager.AdInstanceInfo;
import app.account.callbacks.BalanceHistoryCallback;
import app.broadcast.SystemDialogReceiver;
import app.event.data.SessionEvent;
import app.feeder.event.NewsEvent;
import app.model.data.AccountModel;
import app.model.data.Transaction;
import app.model.wrapper.AccountWrapper;
import app.model.wrapper.BalanceHistoryWrapper;
import app.model.wrapper.ErrorWrapper;
import app.model.wrapper.ValueWrapper;
import app.prefs.PrefKey;
import a.a.a.t.c.events.AdSizeEvent;
import a.a.a.t.c.events.BooleanEvent;
import a.a.a.t.c.events.DataEvent;
import a.a.a.t.c.events.EngagedEvent;
import a.a.a.t.c.events.TextEvent;
import a.a.a.t.c.events.ViewabilityEvent;
import ads.waterfall.AdFlowController;
import ads.waterfall.AdLoadResult;
import ads.waterfall.NativeAdHolder;

import app.ads.core.modules.controller.home.AdLoadCallback;
import app.ads.core.modules.manager.waterfall.AdCreative;

import com.almetix.adc.R;
import com.almetix.adc.api.services.FeederApiService;
import com.almetix.adc.modules.application.activities.AboutActivity;
import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.activities.history.HistoryActivity;
import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;
import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;
import com.almetix.adc.modules.application.activities.onboarding.WelcomeActivity;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

import com.google.android.gms.ads.AdSize;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presenter between the managers on the event bus and the SDK screens and floating window.
 */
public class AdController extends AdcBase {

    public static abstract class AdCallback {
        public void onSuccess() {
        }

        public void onResult(boolean expired) {
        }

        public void onTick(int code) {
        }

        public void onCancel() {
        }
    }

    public static abstract class ErrorCallback {
        public abstract void onError();
    }

    public static class NewsBinder {
        public void bind(FeederApiService.FeederNewsDetailModel detail) {
        }
    }

    public static class Session {
        public final String sessionId = AdUtils.randomHex(16);
    }

    public final Context context;
    public String startAccountId;
    public String appPublicId;

    public WelcomeActivity welcomeActivity;
    public FloatingWindowExplainActivity explainActivity;
    public HomeActivity homeActivity;
    public HistoryActivity historyActivity;
    public AboutActivity aboutActivity;
    public NewsDetailActivity newsDetailActivity;
    public Activity interstitialActivity;
    public Activity bonusDialogActivity;
    public FloatingWindow floatingWindow;

    public boolean isSessionActive;
    public boolean isBannerEnabled;
    public boolean isBannerShown;
    // the window starts expanded
    public boolean bannerExpanded = true;
    public String currentAdUnit = AdFormat.BANNER.toString();

    public AdCallback pendingCallback;
    public ErrorCallback errorCallback;
    public NewsBinder newsBinder;
    public AccountModel adState = new AccountModel();
    public SystemDialogReceiver impressionTracker;
    public int viewabilityStatus;
    public Session session = new Session();

    public AdLoadResult currentAd;
    public AdLoadResult pendingAd;
    public View adView;
    public ViewGroup adContainer;
    public AdEvent lastResponse;
    public AdInstanceInfo lastRequest;
    public ConcurrentHashMap<String, AdInstanceInfo> adInstances = new ConcurrentHashMap<>();
    public int impressionCount;
    public boolean isShowing;
    public boolean isLoading;
    public RepeatingTask displayTask;
    public RepeatingTask refreshTask;

    public AdController(Context context) {
        this.context = context;
        this.appPublicId = configStore.apiService.config.apiKey;
        this.impressionTracker = new SystemDialogReceiver(context);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SessionEvent event) {
        isSessionActive = true;
        requestNews();
    }

    private void requestNews() {
        // the "0" text asks the feeder for the news list
        if (floatingWindow != null && floatingWindow.feederAdapter != null) eventBus.post(new TextEvent(this, "0"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AccountWrapper event) {
        adState = event.model;
        if (homeActivity != null) {
            homeActivity.updateProgress(adState.metrics);
            homeActivity.updateStats(adState.metrics);
            homeActivity.milestoneAdapter.notifyDataSetChanged();
        }
        // ticks of the credit timer are not answers to a request
        if (!event.changed) showDeviceExpired();
        if (event.changed || pendingCallback == null || adState.type == null) return;
        AdCallback callback = pendingCallback;
        pendingCallback = null;
        if (adState.isActive()) callback.onResult(adState.active);
        else callback.onSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ErrorWrapper event) {
        if (event.sourceName.equals(BalanceHistoryCallback.class.getSimpleName())) {
            if (errorCallback != null) errorCallback.onError();
            errorCallback = null;
        } else if (pendingCallback != null) {
            AdCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onTick(event.errorCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BalanceHistoryWrapper event) {
        errorCallback = null;
        if (historyActivity != null && event.model != null && event.model.entries != null)
            historyActivity.showEntries(event.model.entries);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ValueWrapper event) {
        // the ids let the welcome screen restart the SDK when the notification opens a new process
        HashMap<String, String> params = new HashMap<>();
        String accountId = getPref(context, PrefKey.AccountId);
        params.put("accountID", accountId.isEmpty() ? getPref(context, PrefKey.OnBoardingAccountId) : accountId);
        params.put("appPublicId", getPref(context, PrefKey.AppPublicId));
        AdUtils.showNotification(context, event.value, event.value.getValue(), context.getString(R.string.sdk_name),
                context.getString(R.string.welcome_activity_txt3_1) + " " + context.getString(R.string.welcome_activity_txt3_2), params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(NewsEvent event) {
        if (event.newsModel != null && floatingWindow != null && floatingWindow.feederAdapter != null) {
            floatingWindow.feederAdapter.items = event.newsModel.news;
            floatingWindow.feederAdapter.notifyDataSetChanged();
        }
        if (event.detailModel != null && newsBinder != null) {
            newsBinder.bind(event.detailModel);
            newsBinder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AdEvent event) {
        lastResponse = event;
        boolean served = event.status == ServeResult.ADSERVED;
        if (event.format == AdFormat.INTERSTITIAL) {
            if (served && isLoading && homeActivity != null) prepareInterstitialAd(homeActivity);
            isLoading = false;
        } else if (event.format == AdFormat.NATIVE) {
            if (served && floatingWindow != null && NativeAdHolder.nativeAd != null) {
                floatingWindow.nativeTemplate.setNativeAd(NativeAdHolder.nativeAd);
                floatingWindow.nativeContainer.setVisibility(View.VISIBLE);
                floatingWindow.nativeShown = true;
                FloatingWindow.setNativeLoaded(floatingWindow, true);
            }
        } else if (floatingWindow != null) {
            if (served && event.loadResult != null) showBanner(event.loadResult);
            else {
                isBannerShown = false;
                floatingWindow.showDefaultBanner();
            }
            notifyStateChanged();
        }
    }

    private void showBanner(AdLoadResult result) {
        currentAd = result;
        if (adView != null && adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        adView = result.view;
        if (adView != null) {
            floatingWindow.webView.setVisibility(View.GONE);
            adContainer = floatingWindow.content;
            adContainer.addView(adView, floatingWindow.webParams);
        } else {
            floatingWindow.webView.setVisibility(View.VISIBLE);
            floatingWindow.webView.addJavascriptInterface(new FloatingWindow.JavascriptBridge(context, new AdCreative(result.script), null), "adc");
            floatingWindow.webView.loadDataWithBaseURL(null, result.script, "text/html", "UTF-8", null);
        }
        isBannerEnabled = true;
        isBannerShown = true;
        impressionCount++;
        AdInstanceInfo info = adInstances.get(AdFormat.BANNER.toString());
        if (info != null) info.adUnitInstance = impressionCount;
        eventBus.post(new ViewabilityEvent(this, TrackingEvent.IMPRESSION, viewabilityStatus, session.sessionId));
    }

    public boolean isAdSessionActive() {
        return adState != null && adState.isActive();
    }

    public void initializeFloatingWindow() {
        if (welcomeActivity != null || floatingWindow != null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return;
        Intent intent = new Intent(context, FloatingWindow.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
        else context.startService(intent);
    }

    /**
     * Without an account the welcome screen shows the offer; with one it goes on once the account
     * is known.
     */
    public void handleAdState() {
        if (pendingCallback == null) return;
        if (getPref(context, PrefKey.AccountId).isEmpty()) {
            AdCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onCancel();
        } else if (adState.type != null) {
            AdCallback callback = pendingCallback;
            pendingCallback = null;
            if (adState.isActive()) callback.onResult(adState.active);
            else callback.onSuccess();
        }
    }

    public void showStartingNotification(Context context, ConfirmDialog.DialogCallback callback) {
        ConfirmDialog.showMessage(context, context.getString(R.string.attention), context.getString(R.string.sdk_starting_notification),
                context.getString(R.string.understand), callback);
    }

    public void showAccountDialog(Context context, ConfirmDialog.DialogCallback callback) {
        showStartingNotification(context, callback);
    }

    public void showBonusDialog(HomeActivity activity) {
        ConfirmDialog.showMessage(activity, activity.getString(R.string.sdk_name),
                String.format("%.0f %s", adState.metrics.totalBonus, activity.getString(R.string.bonus)),
                activity.getString(R.string.understand), new ConfirmDialog.DialogCallback() {});
    }

    public void prepareInterstitialAd(HomeActivity activity) {
        if (AdUtils.isReady()) {
            isLoading = false;
            AdUtils.adProvider.listener = new AdFlowController(new ControllerHolder(this));
            AdUtils.adProvider.show(activity);
        } else {
            isLoading = true;
            eventBus.post(new AdSizeEvent(this, AdFormat.INTERSTITIAL, null));
        }
    }

    public void showInterstitial() {
        if (homeActivity != null) prepareInterstitialAd(homeActivity);
    }

    /**
     * The callback waits for the next account answer while an interstitial is loaded.
     */
    public void requestAd(HomeActivity activity, AdLoadCallback callback) {
        pendingCallback = callback;
        prepareInterstitialAd(activity);
    }

    public void onAdStatusChanged(String status) {
        AdUtils.logError("AdC:AdController", status);
        notifyStateChanged();
    }

    public void setHomeActivity(HomeActivity activity) {
        // a screen that registers shows the account as last known, before the next answer or tick
        boolean registers = activity != null && activity != homeActivity;
        homeActivity = activity;
        if (registers) {
            activity.updateStats(adState.metrics);
            showDeviceExpired();
        }
    }

    /**
     * The server answers this device's account as expired once the account was opened on another
     * device: Home offers to turn it on here again (onboarding anew) or to stop the SDK.
     */
    private void showDeviceExpired() {
        if (homeActivity == null || adState.type != LicenseStatus.EXPIRED) return;
        new ConfirmDialog(homeActivity).showAlert(homeActivity.getString(R.string.targeting_activity_session_expired_in_other_device_title),
                homeActivity.getString(R.string.targeting_activity_session_expired_in_other_device_text), homeActivity.getString(R.string.understand),
                homeActivity.getString(R.string.homeActivity_btn_on), null, -1, new ExpiredDeviceCallback(this, homeActivity));
    }

    public void setForegroundState(boolean foreground) {
        if (floatingWindow != null) floatingWindow.setVisible(foreground);
        else if (foreground) initializeFloatingWindow();
    }

    public void onViewabilityUpdate(boolean viewable, long elapsed) {
        isShowing = false;
        eventBus.post(new ViewabilityEvent(this, viewable ? TrackingEvent.VIEWABLE : TrackingEvent.IMPRESSION, viewabilityStatus, session.sessionId));
        stopImpressionTracking();
        hideFloatingWindow(false);
    }

    private void stopImpressionTracking() {
        // the tracker's receiver is registered once per shown ad
        impressionTracker.unregister();
        impressionTracker.receiver = null;
    }

    public void onFloatingWindowHidden(boolean hidden) {
        if (floatingWindow != null) floatingWindow.setVisible(!hidden);
    }

    public void hideFloatingWindow(boolean hide) {
        if (hide) isShowing = true;
        if (floatingWindow != null) floatingWindow.setVisible(!hide);
    }

    public void setAdVisibility(String format, boolean visible, Object extra) {
        AdInstanceInfo info = adInstances.get(format);
        if (info != null) info.visible = visible;
        eventBus.post(new EngagedEvent(this, adInstances, visible, session.sessionId));
    }

    public void updateBannerCache(String format, boolean visible, Object extra) {
        setAdVisibility(format, visible, extra);
    }

    public void notifyAdState(String format, int status, boolean visible) {
        setViewability(format, status, visible);
    }

    public void setViewability(String format, int status, boolean viewable) {
        viewabilityStatus = status;
        eventBus.post(new ViewabilityEvent(this, viewable ? TrackingEvent.VIEWABLE : TrackingEvent.IMPRESSION, status, format));
    }

    public void notifyStateChanged() {
        if (floatingWindow != null) floatingWindow.updateLed(isBannerEnabled, true);
        if (homeActivity != null) homeActivity.updateProgressStyle(isBannerEnabled, isBannerShown);
    }

    public void setCachedAdValues(String format, Integer adUnit, boolean visible) {
        AdInstanceInfo info = new AdInstanceInfo();
        info.adUnitId = adUnit == null ? 0 : adUnit;
        info.visible = visible;
        adInstances.put(format, info);
    }

    public void postActiveAds() {
        eventBus.post(new EngagedEvent(this, adInstances, true, session.sessionId));
    }

    public void postInterstitialCredits(long elapsed) {
        Transaction transaction = new Transaction();
        transaction.category = PushType.INTERSTITIAL;
        transaction.timestamp = System.currentTimeMillis();
        eventBus.post(new DataEvent(this, transaction));
    }

    public void cancelCreditsNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PushCode.EXTRA_CREDITS.getValue());
    }

    public void loadAd(String format, AdInstanceInfo request) {
        lastRequest = request;
        adInstances.put(format, request);
        eventBus.post(new BooleanEvent(this, request.expanded));
        if (isSessionActive) requestNews();
        eventBus.post(new AdSizeEvent(this, formatOf(format), floatingWindow == null ? null : floatingWindow.getBannerSize()));
    }

    public void onBannerSizeChanged(AdSize size) {
        eventBus.post(new AdSizeEvent(this, AdFormat.BANNER, size));
    }

    public void reloadAd(boolean banner) {
        if (banner && floatingWindow != null) onBannerSizeChanged(floatingWindow.getBannerSize());
    }

    public void requestNativeAd(boolean request) {
        if (request) eventBus.post(new AdSizeEvent(this, AdFormat.NATIVE, null));
    }

    public void videoViewEnded() {
        setViewability(AdFormat.NATIVE.toString(), viewabilityStatus, false);
    }

    public void finishAllActivities() {
        for (Activity activity : new Activity[]{welcomeActivity, explainActivity, homeActivity, historyActivity, aboutActivity, newsDetailActivity, interstitialActivity, bonusDialogActivity}) {
            if (activity != null) activity.finish();
        }
        dismiss();
    }

    public void dismiss() {
        if (floatingWindow != null) floatingWindow.dismiss();
        floatingWindow = null;
    }

    public void releaseResources() {
        stopImpressionTracking();
        welcomeActivity = null;
        explainActivity = null;
        homeActivity = null;
        historyActivity = null;
        aboutActivity = null;
        newsDetailActivity = null;
        interstitialActivity = null;
        bonusDialogActivity = null;
        pendingCallback = null;
        errorCallback = null;
        newsBinder = null;
    }

    private static AdFormat formatOf(String name) {
        for (AdFormat format : AdFormat.values()) {
            if (format.toString().equals(name)) return format;
        }
        return AdFormat.BANNER;
    }
}
