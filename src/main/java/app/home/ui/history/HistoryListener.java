/*
 * Load-more listener for the endless-scroll history list; it only keeps a reference to the history
 * activity.
 */
package app.home.ui.history;

import app.ui.recycler.EndlessScrollListener;

import com.almetix.adc.modules.application.activities.history.HistoryActivity;

public class HistoryListener implements EndlessScrollListener.LoadMoreListener {

    public final HistoryActivity activity;

    public HistoryListener(HistoryActivity activity) {
        this.activity = activity;
    }
}
