/*
 * Navigation-icon handler that goes back in the activity and replaces the exit transition with a
 * fade in and fade out.
 */
package app.ads.controller;

import android.view.View;

public class ToolbarBackListener implements View.OnClickListener {

    public final BaseActivity activity;

    public ToolbarBackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
