package app.core.sdk.modules.controller.ui;

import com.almetix.adc.modules.application.activities.HomeActivity;

public class ScrollToMilestoneTask implements Runnable {

    public final HomeActivity activity;

    public ScrollToMilestoneTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // height of one milestone row, times the index of the milestone to show
        int size = activity.milestoneAdapter.items.size();
        int mheight = size > 0 ? activity.milestonesList.getHeight() / size : 0;
        activity.scrollView.smoothScrollTo(0, mheight * activity.milestonePosition, 1500);
    }
}
