/*
 * Shows one news item, chosen by the "id" intent extra, with a sticky banner ad and a 300x250 ad
 * placed inside web views. onCreate builds a NewsLoader and starts two ad waterfalls, each of them
 * with two banner entries, and showAd places a loaded ad by its size. On each onResume the id is
 * read again; with an active session it installs a NewsBinderImpl holding a wait dialog on the
 * controller and posts a TextEvent, and otherwise it shows the starting notification. onNewIntent
 * stores the new intent so the next resume reads the new id. The activity registers as
 * controller.newsDetailActivity and clears that, and releases the loader, in onDestroy.
 */
package com.almetix.adc.modules.application.activities.news;

import app.ads.AdFormat;
import app.ads.controller.BaseActivity;
import app.ads.controller.WaitDialog;
import app.sdk.core.modules.application.activities.news.NewsAdListener;
import app.sdk.core.modules.application.activities.news.NewsBinderImpl;
import app.sdk.core.modules.application.activities.news.NewsFallbackCallback;
import app.sdk.core.modules.application.activities.news.NewsLoader;
import a.a.a.t.c.events.TextEvent;
import ads.waterfall.AdLoadResult;
import ads.waterfall.AdRequest2;
import ads.waterfall.AdWaterfall;
import ads.waterfall.AdapterCache;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.almetix.adc.R;
import com.almetix.adc.api.services.NetworkApiService;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

import java.util.ArrayList;

public class NewsDetailActivity extends BaseActivity {

    public TextView title;
    public TextView subtitle;
    public TextView bodyText;
    public TextView date;
    public TextView author;
    public TextView category;
    public WebView newsWebView;
    public NewsLoader newsLoader;
    public ScrollView scrollView;
    public RelativeLayout stickyLayout;
    public WebView stickyWebView, mRecWebView;
    public RelativeLayout mainLayout;
    public String newsId;

    /**
     * Marks the loader as loading, builds a waterfall of two entries for the given size and starts
     * it; a size other than SMART_BANNER or 300x250 gives an empty entry list.
     */
    public void loadBannerAds(final AdSize size) {
        if(!newsLoader.loading) {
            if(!newsLoader.loading)
                newsLoader.loading = true;
        }

        // An empty LoaderCallback subclass, handed together with the loader to the NewsAdListener
        // given to the waterfall.
        NewsLoader.NewsCallback callback = new LoaderCallback(this) {
        };

        ArrayList<NetworkApiService.WaterfallEntryModel> waterfall = new ArrayList<>();
        // The entries are added in a fixed order, and that list order is what AdWaterfall
        // receives.
        if (size.equals(AdSize.SMART_BANNER)) {
            NetworkApiService.WaterfallEntryModel smartBanner = new NetworkApiService.WaterfallEntryModel();
            smartBanner.adUnitId = "YOUR_ADEXCHANGE_BANNER_UNIT_ID";
            smartBanner.network = "adexchange";
            smartBanner.type = "banner";
            smartBanner.size = AdSize.SMART_BANNER;
            waterfall.add(smartBanner);

            smartBanner = new NetworkApiService.WaterfallEntryModel();
            smartBanner.adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
            smartBanner.network = "admob";
            smartBanner.type = "banner";
            smartBanner.size = AdSize.SMART_BANNER;
            waterfall.add(smartBanner);
        } else if (size.equals(new AdSize(300, 250))) {
            NetworkApiService.WaterfallEntryModel mrecBanner = new NetworkApiService.WaterfallEntryModel();
            mrecBanner.adUnitId = "YOUR_ADEXCHANGE_MREC_UNIT_ID";
            mrecBanner.network = "adexchange";
            mrecBanner.type = "banner";
            mrecBanner.size = size;
            waterfall.add(mrecBanner);

            mrecBanner = new NetworkApiService.WaterfallEntryModel();
            mrecBanner.adUnitId = "YOUR_ADMOB_MREC_UNIT_ID";
            mrecBanner.network = "admob";
            mrecBanner.type = "banner";
            mrecBanner.size = size;
            waterfall.add(mrecBanner);
        }

        // The request takes its context from the loader and uses the same size as the entries.
        AdRequest2 request = new AdRequest2();
        request.context = newsLoader.context;
        request.format = AdFormat.BANNER;
        request.size = size;

        AdWaterfall adWaterfall = new AdWaterfall(newsLoader.source, waterfall, request,
                new NewsAdListener(newsLoader, callback));
        adWaterfall.startWaterfall();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FloatingWindow floatingWindow = controller.floatingWindow;
        // The window that the ticker hid when this item opened is shown again, expanded or not.
        if (floatingWindow != null) {
            controller.onFloatingWindowHidden(false);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupToolbar(findViewById(R.id.toolbar));

        // The loader must exist before loadBannerAds runs, since that reads and sets its fields.
        newsLoader = new NewsLoader(this, new AdapterCache());

        title = findViewById(R.id.txt_title_news);
        subtitle = findViewById(R.id.txt_subtitle_news);
        bodyText = findViewById(R.id.txt_news);

        category = findViewById(R.id.txt_category);
        date = findViewById(R.id.txt_date);
        author = findViewById(R.id.txt_author);

        newsWebView = findViewById(R.id.webView_news);
        scrollView = findViewById(R.id.scrollView);
        mainLayout = findViewById(R.id.mainLayout);

        stickyLayout = findViewById(R.id.relativeLayout_sticky);
        stickyWebView = findViewById(R.id.webViewSticky);
        mRecWebView = findViewById(R.id.webViewMRec);

        // Both ad hosts get hardware layers, a white background and JavaScript before any ad is
        // requested.
        stickyWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        stickyWebView.setBackgroundColor(Color.WHITE);
        stickyWebView.getSettings().setJavaScriptEnabled(true);
        mRecWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRecWebView.setBackgroundColor(Color.WHITE);
        mRecWebView.getSettings().setJavaScriptEnabled(true);

        // The 300x250 ad is requested before the sticky banner, and both use the same loader.
        loadBannerAds(new AdSize(300, 250));
        loadBannerAds(AdSize.SMART_BANNER);

        controller.newsDetailActivity = this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on each resume rather than once, so an intent stored by onNewIntent is picked up;
        // the intent must carry an extras bundle.
        newsId = getIntent().getExtras().getString("id");

        // Check if the session is active, if so request the news item, otherwise show the session dialog.
        if (controller.isSessionActive) {
            final WaitDialog waitDialog = new WaitDialog(NewsDetailActivity.this, getString(R.string.newsFeederDetailActivity_progress_dialog));

            // The binder gets the wait dialog so that it can be closed when the item is handled.
            controller.newsBinder = new NewsBinderImpl(this, waitDialog);

            controller.eventBus.post(new TextEvent(controller, newsId));
        } else {
            controller.showStartingNotification(this, new NewsFallbackCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is unregistered from its event bus, its flags are reset and it is dropped, so
        // none of its state outlives the activity.
        this.newsLoader.eventBus.unregister(this.newsLoader);

        this.newsLoader.refreshed = false;
        this.newsLoader.refreshed = false;
        this.newsLoader.loading = false;
        this.newsLoader = null;

        controller.newsDetailActivity = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent in onResume returns it.
        setIntent(intent);
    }

    public void showAd(AdLoadResult result) {
        // A null result is ignored.
        if (result == null) {
            return;
        }

        if (result.size.equals(AdSize.SMART_BANNER)) {
            RelativeLayout.LayoutParams stickyWebViewLoaded = (RelativeLayout.LayoutParams) stickyWebView.getLayoutParams();
            // getBannerHeightDp returns dp, and multiplying by densityDpi/160 gives pixels: 50 dp
            // at 480 dpi is 50 × 3 = 150 px. The same height goes on the web view and on its
            // sticky container.
            stickyWebViewLoaded.height = Math.round(this.getBannerHeightDp() *
                    (getResources().getDisplayMetrics().densityDpi / 160f));
            stickyWebView.setLayoutParams(stickyWebViewLoaded);
            stickyLayout.updateViewLayout(stickyWebView, stickyWebViewLoaded);

            RelativeLayout.LayoutParams stickyLayoutLoaded = (RelativeLayout.LayoutParams) stickyLayout.getLayoutParams();
            stickyLayoutLoaded.height = Math.round(this.getBannerHeightDp() *
                    (getResources().getDisplayMetrics().densityDpi / 160f));
            stickyLayout.setLayoutParams(stickyLayoutLoaded);
            mainLayout.updateViewLayout(stickyLayout, stickyLayoutLoaded);

            // Earlier ad views are removed first, so only the newest ad fills the host.
            stickyWebView.removeAllViews();
            stickyWebView.addView(result.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (result.size.equals(new AdSize(300, 250))) {
            mRecWebView.removeAllViews();
            mRecWebView.addView(result.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRecWebView.setVisibility(View.VISIBLE);
            // Scrolls back to the top after the 300x250 ad is shown.
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    public float getBannerHeightDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screen height in dp is heightPixels divided by density: 1920 px at density 3.0 is 640
        // dp, which returns 50. Up to 400 dp returns 32, and above 720 dp returns 90.
        float screenHeight = displayMetrics.heightPixels / displayMetrics.density;

        if (screenHeight <= 400) {
            return 32;
        } else if (screenHeight > 400 && screenHeight <= 720) {
            return 50;
        } else if (screenHeight > 720) {
            return 90;
        }
        return 0;
    }

    /**
     * Keeps the activity for the callbacks that loadBannerAds creates.
     */
    public static class LoaderCallback implements NewsLoader.NewsCallback {
        public final NewsDetailActivity activity;

        public LoaderCallback(NewsDetailActivity activity) {
            this.activity = activity;
        }
    }
}
