package app.ads.sdk.ui.controller.screens.onboarding;

import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;

public class CreatingAccountRunnable implements Runnable {
    public final FloatingWindowExplainActivity activity;
    public final boolean creating;

    public CreatingAccountRunnable(FloatingWindowExplainActivity activity, boolean creating) {
        this.activity = activity;
        this.creating = creating;
    }

    @Override
    public void run() {
        FloatingWindowExplainActivity.setCreatingAccount(activity, creating);
    }
}
