/*
 * Reports a rewarded ad as no longer viewable, with elapsed time 0, when the dialog receiver
 * signals a dismiss or home press.
 */
package app.ads.controller;

import app.broadcast.DialogListener;

public class RewardCallback implements DialogListener {

    public final AdController controller;

    public RewardCallback(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        controller.onViewabilityUpdate(false, 0);
    }

    @Override
    public void onHomePressed() {
        controller.onViewabilityUpdate(false, 0);
    }
}
