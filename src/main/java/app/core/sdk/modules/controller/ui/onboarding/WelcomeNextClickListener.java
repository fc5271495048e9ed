/*
 * Next button on the welcome screen. It clears the controller's welcome activity, starts the
 * floating window, then opens onboarding with the application context and finishes the welcome
 * screen, doing the same teardown as the result path.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import android.content.Intent;
import android.view.View;

import app.ads.controller.AdController;

import com.almetix.adc.modules.application.activities.onboarding.OnboardingActivity;

public class WelcomeNextClickListener implements View.OnClickListener {

    public final WelcomeAdCallback welcome;

    public WelcomeNextClickListener(WelcomeAdCallback welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        AdController controller = this.welcome.activity.controller;
        controller.welcomeActivity = null;
        controller.initializeFloatingWindow();
        Intent intent = new Intent(this.welcome.activity.getApplicationContext(), OnboardingActivity.class);
        this.welcome.activity.startActivity(intent);
        this.welcome.activity.finish();
    }
}
