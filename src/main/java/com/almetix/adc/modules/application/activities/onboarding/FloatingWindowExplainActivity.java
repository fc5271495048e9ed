/*
 * Hosts the screen that explains the floating window and starts account creation from it. Its
 * button either posts an account-creation event on the controller's event bus, or shows the
 * controller's account dialog. When it posts the event, it shows a wait dialog and first stores a
 * callback holding that dialog in the controller. The creatingAccount flag blocks repeat requests;
 * it is cleared on resume and can also be set through the static helpers. The activity is stored
 * in controller.explainActivity from onCreate until onDestroy.
 */
package com.almetix.adc.modules.application.activities.onboarding;

import app.ads.SubscriptionAction;
import app.ads.controller.BaseActivity;
import app.ads.controller.WaitDialog;
import a.a.a.t.c.events.AccountCreatedEvent;
import app.core.sdk.modules.controller.ui.onboarding.ExplainAdCallback;
import app.ads.sdk.ui.controller.screens.onboarding.CreatingAccountRunnable;
import app.core.sdk.modules.controller.ui.onboarding.ExplainNoopCallback;
import app.core.sdk.modules.controller.ui.onboarding.ExplainRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.almetix.adc.R;
import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.modules.application.activities.AboutActivity;

public class FloatingWindowExplainActivity extends BaseActivity {

    /**
     * True while an account request is in flight; a second tap during that time goes to the
     * account dialog instead of posting another event.
     */
    public boolean creatingAccount = false;
    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.floating_window_explain_activity);
        // Cleared again in onDestroy, so the controller holds this activity only while it exists.
        controller.explainActivity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        Button goToHome = findViewById(R.id.btn_go_to_home_activity);
        goToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request is made only with an active session and no request already
                // running; if either condition fails, the account dialog is shown with an
                // ExplainNoopCallback instead.
                if (controller.isSessionActive && !creatingAccount) {
                    creatingAccount = true;
                    WaitDialog alertDialog = new WaitDialog(FloatingWindowExplainActivity.this, getString(R.string.progress_dialog_create_account));
                    alertDialog.show();
                    ExplainAdCallback callback = new ExplainAdCallback(FloatingWindowExplainActivity.this, alertDialog);
                    AccountApiService.CreateAccountModel model = new AccountApiService.CreateAccountModel();
                    model.gender = 0;
                    model.yearOfBirth = 0;
                    // The callback is stored on the controller before the event is posted, so it
                    // is already in place when the request is sent and is paired with this wait
                    // dialog.
                    controller.pendingCallback = callback;
                    controller.eventBus.post(new AccountCreatedEvent(controller, SubscriptionAction.CREATE, controller.appPublicId, model, controller.getConfiguration().appModel.defaultMode));
                } else {
                    controller.showAccountDialog(FloatingWindowExplainActivity.this, new ExplainNoopCallback(FloatingWindowExplainActivity.this));
                }
            }
        });

        ImageView about = findViewById(R.id.ic_about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatingWindowExplainActivity.this, AboutActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.explainActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Allow a new account request when the screen is shown again
        this.creatingAccount = false;
    }

    public static void setCreatingAccountDelayed(FloatingWindowExplainActivity activity, final boolean isCreating) {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one; the runnable runs 250 ms later.
        new Handler().postDelayed(new CreatingAccountRunnable(activity, isCreating), 250);
    }

    /**
     * Sets the flag and returns the same value, so the call can be used inside an expression.
     */
    public static boolean setCreatingAccount(FloatingWindowExplainActivity activity, boolean isCreating) {
        activity.creatingAccount = isCreating;
        return isCreating;
    }

    public static void continueFlow(FloatingWindowExplainActivity activity, boolean explain) {
        // Posts ExplainRunnable to the UI thread, so this may be called from any thread.
        activity.runOnUiThread(new ExplainRunnable(activity, explain));
    }
}
