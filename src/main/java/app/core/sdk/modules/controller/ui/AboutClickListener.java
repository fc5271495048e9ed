/*
 * Opens the about screen when the attached view is tapped, replacing the default activity
 * transition with the platform's fade-in and fade-out animations.
 */
package app.core.sdk.modules.controller.ui;

import android.content.Intent;
import android.view.View;

import com.almetix.adc.modules.application.activities.AboutActivity;
import com.almetix.adc.modules.application.activities.HomeActivity;

public class AboutClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public AboutClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
        // Called right after startActivity so that the fades apply to this launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
