/*
 * Base adapter for lists that grow page by page. Subclasses supply holder creation and binding,
 * and addItems appends a page and refreshes the whole list. Each instance creates its own
 * ListScrollListener for endless scrolling.
 */
package app.ui.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list that counting and binding rely on; it starts empty and grows only through
     * addItems.
     */
    public List<T> data;
    /**
     * Null until the first addItems call, then the same list object as data.
     */
    public List<T> items;
    public EndlessScrollListener scrollListener = new ListScrollListener(this);

    public boolean emptyEnabled;
    public Context context;

    public BaseListAdapter(Context context, boolean emptyEnabled) {
        this.context = context;
        this.data = new ArrayList<>();
        // Left null here; onScrolled reads it, so it must be set before the listener is attached.
        scrollListener.layoutManager = null;
        this.emptyEnabled = emptyEnabled;
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, T item);
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Both branches append at the end. Afterwards items refers to the same list as data, and a
     * full refresh redraws every row.
     */
    public void addItems(List<T> history) {
        if (this.data.size() == 0) {
            this.data.addAll(history);
         } else {
            this.data.addAll(this.data.size(), history);
        }
        this.items = this.data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T historyItem = data.get(position);
        bindItem(holder, historyItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
