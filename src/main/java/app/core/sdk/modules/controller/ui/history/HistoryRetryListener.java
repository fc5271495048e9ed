/*
 * Retry handler for the history screen: on a tap it sets pageIndex back to 0 and then calls
 * loadHistory, so loading starts again from the first page.
 */
package app.core.sdk.modules.controller.ui.history;

import android.view.View;

import com.almetix.adc.modules.application.activities.history.HistoryActivity;

public class HistoryRetryListener implements View.OnClickListener {

    public final HistoryActivity activity;

    public HistoryRetryListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageIndex = 0;
        activity.loadHistory();
    }
}
