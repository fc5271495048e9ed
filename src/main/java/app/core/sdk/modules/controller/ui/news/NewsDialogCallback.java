package app.core.sdk.modules.controller.ui.news;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;

public class NewsDialogCallback extends ConfirmDialog.DialogCallback {

    public final NewsDetailActivity activity;

    public NewsDialogCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {}

    /**
     * Only cancelling leaves the news screen; confirming keeps it open.
     */
    @Override
    public void onCancel() {
        activity.onBackPressed();
    }
}
