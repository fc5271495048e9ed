/*
 * Shows news entries as a list of text rows of a single type, with each row's size and padding
 * fixed at construction. Rows are inflated from a shared layout and filled with the entry title on
 * bind; a null list counts as empty.
 */
package app.news.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseViewHolder;

import com.almetix.adc.R;
import com.almetix.adc.api.services.FeederApiService;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    /**
     * Read on every bind, so positions must stay within this list's size between change
     * notifications.
     */
    public List<FeederApiService.FeederNewsEntryModel> items;
    /**
     * Pixel values applied to each row: minimum width, left and right padding, and a fixed height.
     */
    public int minWidth, horizontalPadding, itemHeight;

    public NewsAdapter(List<FeederApiService.FeederNewsEntryModel> items, int minWidth, int itemHeight,
                      int horizontalPadding) {
        this.items = items;
        this.minWidth = minWidth;
        this.itemHeight = itemHeight;
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_textview, parent, false);
        return new NewsAdapter.TextViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type means every row reuses the same pool of holders.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder historyHolder =  (NewsAdapter.TextViewHolder) holder;
        historyHolder.dateView.setText("");
        historyHolder.dateView.setMinWidth(minWidth);
        historyHolder.dateView.setHeight(itemHeight);
        historyHolder.dateView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // Throws IndexOutOfBoundsException if the list shrank without a notification.
        historyHolder.dateView.setText(items.get(position).title);
    }

    /**
     * Looks up the title TextView once per inflated row, so binds avoid repeated findViewById
     * calls.
     */
    public class TextViewHolder extends BaseViewHolder {
        public TextView dateView;
        public TextViewHolder(View itemView) {
            super(itemView);
            this.dateView = itemView.findViewById(R.id.tvDate);
        }
    }
}
