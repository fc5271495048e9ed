package app.core.sdk.modules.controller.ui.history;

import app.ui.recycler.EndlessScrollListener;

import com.almetix.adc.modules.application.activities.history.HistoryActivity;

/**
 * Holds the history activity for paging; it adds no members of its own here.
 */
public class HistoryLoadMoreListener implements EndlessScrollListener.LoadMoreListener {

    public final HistoryActivity activity;

    public HistoryLoadMoreListener(HistoryActivity activity) {
        this.activity = activity;
    }
}
