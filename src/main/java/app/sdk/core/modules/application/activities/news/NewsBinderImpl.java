/*
 * Copies the six text fields of a fetched news detail into the detail screen's views, then
 * dismisses the wait dialog.
 */
package app.sdk.core.modules.application.activities.news;

import app.ads.controller.AdController;
import app.ads.controller.WaitDialog;

import com.almetix.adc.api.services.FeederApiService;

import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;

public class NewsBinderImpl extends AdController.NewsBinder {

    public final NewsDetailActivity activity;
    /**
     * Wait dialog shown while the detail loads, closed at the end of bind.
     */
    public final WaitDialog callback;

    public NewsBinderImpl(NewsDetailActivity activity, WaitDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void bind(FeederApiService.FeederNewsDetailModel detail) {
        activity.title.setText(detail.title);
        activity.subtitle.setText(detail.subtitle);
        activity.bodyText.setText(detail.text);
        activity.category.setText(detail.category);
        activity.date.setText(detail.date);
        activity.author.setText(detail.author);
        // Dismissed only after all six fields are set; if one of the setText calls throws, the
        // dialog stays up.
        callback.dismiss();
    }
}
