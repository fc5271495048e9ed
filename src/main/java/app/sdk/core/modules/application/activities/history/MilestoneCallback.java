/*
 * Dialog callback for the history screen's load: confirm and cancel both call onBackPressed on the
 * owner's activity, so either answer leaves the screen.
 */
package app.sdk.core.modules.application.activities.history;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.history.HistoryActivity;

public class MilestoneCallback extends ConfirmDialog.DialogCallback {

    public final HistoryActivity.LoadCallback owner;

    public MilestoneCallback(HistoryActivity.LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.onBackPressed();
    }

    @Override
    public void onCancel() {
        owner.activity.onBackPressed();
    }
}
