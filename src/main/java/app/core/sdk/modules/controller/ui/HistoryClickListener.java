/*
 * On a tap, marks a reload as pending, posts an EmptyEvent on the controller's event bus, and
 * opens the history screen with a fade transition.
 */
package app.core.sdk.modules.controller.ui;

import android.content.Intent;
import android.view.View;

import app.ads.AdcBase;
import a.a.a.t.c.events.EmptyEvent;

import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.activities.history.HistoryActivity;

public class HistoryClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public HistoryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Further taps do nothing until something resets reloadPending. The flag is set before the
        // event is posted and before the screen starts.
        if (!activity.reloadPending) {
            HomeActivity.setReloadPending(activity, true);
            AdcBase base = activity.controller;
            base.eventBus.post(new EmptyEvent(base));

            activity.startActivity(new Intent(activity, HistoryActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
