package app.ui.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.home.ui.history.HistoryListener;

import com.almetix.adc.modules.application.activities.history.HistoryActivity;

/**
 * Loads the next page when the last visible item comes within visibleThreshold of the end.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    public int visibleThreshold = 5;
    // The current offset index of data you have loaded
    public int currentPage = 0;
    // The total number of items in the dataset after the last load
    public int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    public boolean loading = true;

    public RecyclerView.LayoutManager layoutManager;
    public LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Get the total number of items in the dataset
        int totalItemCount = layoutManager.getItemCount();

        // Get the last visible item's position
        int lastVisibleItemPosition = 0;
        // Staggered grids report one last position per span, so the largest is used.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            this.currentPage = 0;
            this.previousTotal = totalItemCount;
            // Only an empty list sets loading again; a list that shrank but is not empty stays
            // ready to load.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the data set count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, the history screen loads its next page.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            // Assumes this object is a ListScrollListener and its listener is a HistoryListener;
            // other types fail the cast.
            LoadMoreListener listener = ((ListScrollListener) this).loadMoreListener;
            if(listener!= null){
                HistoryListener historyListener = (HistoryListener) listener;
                if (historyListener.activity.historyAdapter.data.size() != 0) {
                    HistoryActivity activity = historyListener.activity;
                    if (activity.historyAdapter.emptyEnabled) {
                        activity.pageIndex++;
                        activity.loadHistory();
                    }
                }
            }
            // Set even when nothing was requested, which blocks further loads until the item count
            // grows.
            loading = true;
        }
    }

    /**
     * An empty array gives 0.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }
}
