/*
 * Dialog callback for the news detail screen: confirm does nothing, and cancel leaves the screen
 * through onBackPressed.
 */
package app.sdk.core.modules.application.activities.news;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;

public class NewsFallbackCallback extends ConfirmDialog.DialogCallback {

    public final NewsDetailActivity activity;

    public NewsFallbackCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {
        activity.onBackPressed();
    }
}
