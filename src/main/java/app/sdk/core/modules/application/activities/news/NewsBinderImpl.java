package app.sdk.core.modules.application.activities.news;

import app.ads.controller.AdController;
import app.ads.controller.WaitDialog;

import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;

/**
 * Keeps the news activity and wait dialog for the AdController news binding.
 */
public class NewsBinderImpl extends AdController.NewsBinder {

    public final NewsDetailActivity activity;
    public final WaitDialog callback;

    public NewsBinderImpl(NewsDetailActivity activity, WaitDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
