package a.a.a.t.c.floatingwindow;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.ads.controller.AdController;

import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class ReturnToHomeClickListener implements View.OnClickListener {
    public final FloatingWindow window;

    public ReturnToHomeClickListener(FloatingWindow window) {
        this.window = window;
    }

    /**
     * Closes the other activities and brings the home activity back.
     * <br><br>
     * Home activity not running? Start it.
     * Home activity in the CREATED state? Finish it and start it again with its intent.
     * Home activity in any other state? Then there is nothing to do.
     */
    @Override
    public void onClick(View v) {
        // All activity references are read from the presenter and may be null.
        AdController presenter = window.presenter;

        // Close the other activities
        if(presenter.historyActivity != null) presenter.historyActivity.finish();
        if(presenter.aboutActivity != null) presenter.aboutActivity.finish();
        if(presenter.newsDetailActivity != null) presenter.newsDetailActivity.finish();

        // Home activity needs special consideration
        Intent intent;
        if(presenter.homeActivity != null) {
            if (presenter.homeActivity.getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED))
                return; // Do nothing. Its in the foreground, so don't attempt to recreate it.
            if (!presenter.homeActivity.getLifecycle().getCurrentState().equals(Lifecycle.State.CREATED))
                return; // Do nothing. Only the CREATED state gets recreated.

            // Its in the created state, so finish it and start it again.
            intent = presenter.homeActivity.getIntent();
            // The intent was read before finishing, so the home activity restarts with the same
            // intent.
            presenter.homeActivity.finish();
        }
        else {
            // Used when no home activity is known; a fresh intent opens HomeActivity.
            intent = new Intent(presenter.context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        presenter.context.startActivity(intent);
    }
}
