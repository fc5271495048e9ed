/*
 * Drives the welcome screen from ad controller outcomes. Cancel swaps in the splash layout, fills
 * in the debit explanation and the terms and privacy links, and wires the next button. Result and
 * success both detach the welcome activity from the controller, start the floating window and open
 * home at most once. A tick shows the no-internet layout.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.TextView;

import app.ads.controller.AdController;

import com.almetix.adc.R;
import com.almetix.adc.modules.application.activities.HomeActivity;
import com.almetix.adc.modules.application.activities.onboarding.WelcomeActivity;

import java.util.regex.Pattern;

public class WelcomeAdCallback extends AdController.AdCallback {

    public final WelcomeActivity activity;

    public WelcomeAdCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // setContentView replaces the whole view tree, so every findViewById below must come after
        // it, or it would search the old layout.
        this.activity.setContentView(R.layout.splash_screen_activity);
        this.activity.setupToolbar(this.activity.findViewById(R.id.toolbar));
        Button next = this.activity.findViewById(R.id.welcome_next);
        TextView text = this.activity.findViewById(R.id.txt_explanation);
        // minDebit is negated before rounding, so -12.6 becomes 12.6 and then 13; Math.round on a
        // double returns a long, which String.valueOf prints.
        text.setText(this.activity.getString(R.string.welcome_activity_txt3_1) + " " + String.valueOf(Math.round(-this.activity.controller.adState.metrics.minDebit)) + " " + this.activity.getString(R.string.welcome_activity_txt3_2));
        TextView privacy = this.activity.findViewById(R.id.txt_second_explanation);
        String str0 = this.activity.getResources().getString(R.string.welcome_activity_terms_and_conditions);
        String str1 = this.activity.getResources().getString(R.string.welcome_activity_privacy_policy);
        // str2 joins four strings with spaces. String.format then fills in str0 and str1 only
        // where str2 holds format specifiers such as %1$s.
        String str2 = this.activity.getString(R.string.welcome_activity_privacy_policy_1) + " " + this.activity.getResources().getString(R.string.welcome_activity_terms_and_conditions) + " " + this.activity.getString(R.string.welcome_activity_privacy_policy_2) + " " + this.activity.getResources().getString(R.string.welcome_activity_privacy_policy);
        privacy.setText(String.format(str2, str0, str1));
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        // turn the terms and privacy phrases into links with custom schemes
        Linkify.addLinks(privacy, Pattern.compile(str0), "termos:");
        // Pattern.compile reads each phrase as a regex, so punctuation in the text changes what
        // matches. Linkify builds each link URL by putting the given scheme in front of the
        // matched text.
        Linkify.addLinks(privacy, Pattern.compile(str1), "pol\u00edtica:");
        next.setOnClickListener(new WelcomeNextClickListener(this));
    }

    @Override
    public void onResult(boolean expired) {
        AdController controller = this.activity.controller;
        controller.welcomeActivity = null;
        controller.initializeFloatingWindow();
        // The accountReady flag is set before the activity starts, so whichever of onResult and
        // onSuccess arrives first opens home and the other skips it.
        if (!this.activity.accountReady) {
            WelcomeActivity.setAccountReady(this.activity, true);
            Intent intent = new Intent(this.activity.getApplicationContext(), HomeActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    /**
     * Same steps as onResult, with the same once-only guard.
     */
    @Override
    public void onSuccess() {
        AdController controller = this.activity.controller;
        controller.welcomeActivity = null;
        controller.initializeFloatingWindow();
        if (!this.activity.accountReady) {
            WelcomeActivity.setAccountReady(this.activity, true);
            Intent intent = new Intent(this.activity.getApplicationContext(), HomeActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    @Override
    public void onTick(int code) {
        // Any tick code swaps in the no-internet layout; the code value is not checked.
        this.activity.setContentView(R.layout.welcome_activity_fail_internet);
    }
}
