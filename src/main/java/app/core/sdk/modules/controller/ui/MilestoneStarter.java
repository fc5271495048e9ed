/*
 * Animates the home progress bar up to 100. It then creates a RepeatingTask, stores it on the
 * activity and starts it; the task's callback animates the bar back to 0 and sets the task's
 * interval to 0.
 */
package app.core.sdk.modules.controller.ui;

import app.ads.RepeatingTask;

import com.almetix.adc.modules.application.activities.HomeActivity;

public class MilestoneStarter implements Runnable {

    public final HomeActivity activity;

    public MilestoneStarter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.animateProgress(100f, 300);

        activity.milestoneHelper = new RepeatingTask(150, false, () -> resetLoading());
        activity.milestoneHelper.start();
    }

    private void resetLoading() {
        activity.progressBar.animateProgress(0f, 500);
        // resetLoading reads activity.milestoneHelper, which run assigns before start, so the
        // field already holds this task when the callback fires.
        activity.milestoneHelper.setInterval(0);
    }
}
