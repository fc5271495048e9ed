/*
 * Holds the views of one milestone row, each looked up once by id. One helper writes a points
 * label colored by whether this is the current milestone; the other chooses between the milestone
 * layout and the two bonus layouts.
 */
package app.core.sdk.modules.controller.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetix.adc.R;

public class MilestoneViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public RelativeLayout layoutLineTop, layoutLineBottom;
    public ProgressBar progressBar;
    public TextView tvPoints;
    public TextView tvMilestoneName;
    public TextView tvMilestoneDescription;
    public TextView tvBonusSingleLineName;
    public TextView tvBonusDescription;
    public TextView tvBonusName;
    public CheckBox checkBox;
    public LinearLayout linearBonus;
    public LinearLayout linearBonusSingleLine;
    public LinearLayout linearMilestone;

    /**
     * Any id that is missing from the inflated view leaves its field null; setPoints checks
     * tvPoints for null before using it.
     */
    public MilestoneViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.layoutLineTop = view.findViewById(R.id.layoutLineTop);
        this.layoutLineBottom = view.findViewById(R.id.layoutLineBottom);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.tvPoints = view.findViewById(R.id.tvPoints);
        this.tvMilestoneName = view.findViewById(R.id.tv_milestone_name);
        this.tvMilestoneDescription = view.findViewById(R.id.tv_milestone_description);
        this.tvBonusSingleLineName = view.findViewById(R.id.tv_bonus_single_line_name);
        this.tvBonusDescription = view.findViewById(R.id.tv_bonus_description);
        this.tvBonusName = view.findViewById(R.id.tv_bonus_name);
        this.checkBox = view.findViewById(R.id.checkBox);
        this.linearBonus = view.findViewById(R.id.linear_bonus);
        this.linearBonusSingleLine = view.findViewById(R.id.linear_bonus_single_line);
        this.linearMilestone = view.findViewById(R.id.linear_milestone);
    }

    /**
     * Points are truncated to int and given a "pts" suffix, so 149.7 shows as "149pts". A value of
     * exactly 0 leaves the earlier text and color in place, so a recycled row keeps its old label.
     */
    public void setPoints(double points, boolean current) {
        if (tvPoints != null && points != 0) {
            tvPoints.setText(String.valueOf((int) points) + "pts");
            // The current milestone uses #034594 and every other row uses #2E2E2E;
            // Color.parseColor reads these #RRGGBB strings.
            String color = current ? "#034594" : "#2E2E2E";
            tvPoints.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Exactly one of the three layouts ends up visible: custom with a child shows the single-line
     * bonus, custom without a child shows the full bonus, and non-custom shows the milestone. Each
     * branch sets all three, so a recycled row never keeps a stale visibility.
     */
    public void setBonusLayout(boolean custom, boolean hasChild) {
        if (custom) {
            if (hasChild) {
                linearBonus.setVisibility(View.GONE);
                linearBonusSingleLine.setVisibility(View.VISIBLE);
            } else {
                linearBonus.setVisibility(View.VISIBLE);
                linearBonusSingleLine.setVisibility(View.GONE);
            }
            linearMilestone.setVisibility(View.GONE);

        } else {
            linearBonus.setVisibility(View.GONE);
            linearBonusSingleLine.setVisibility(View.GONE);
            linearMilestone.setVisibility(View.VISIBLE);
        }
    }
}
