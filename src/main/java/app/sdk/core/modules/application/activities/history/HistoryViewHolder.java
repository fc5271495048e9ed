/*
 * Holds the views of one history row, each looked up once by id: date, bonus, credits and
 * expiration text, plus separate item and progress containers.
 */
package app.sdk.core.modules.application.activities.history;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetix.adc.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public TextView tvDate;
    public TextView tvBonus;
    public TextView tvCredits;
    public TextView tvExpiration;
    public LinearLayout layoutItem;
    public LinearLayout layoutProgress;

    /**
     * Any id that the inflated view lacks leaves its field null. layoutItem and layoutProgress
     * both come from the same row view.
     */
    public HistoryViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.tvDate = view.findViewById(R.id.tvDate);
        this.tvBonus = view.findViewById(R.id.tvBonus);
        this.tvCredits = view.findViewById(R.id.tvCredits);
        this.tvExpiration = view.findViewById(R.id.tvExpiration);
        this.layoutItem = view.findViewById(R.id.layout_item);
        this.layoutProgress = view.findViewById(R.id.layout_progress);
    }
}
