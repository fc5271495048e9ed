package app.core.sdk.modules.controller.ui.history;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.history.HistoryActivity;

/**
 * Either dialog outcome leaves the history screen the same way.
 */
public class HistoryBackCallback extends ConfirmDialog.DialogCallback {

    public final HistoryActivity.LoadCallback owner;

    public HistoryBackCallback(HistoryActivity.LoadCallback owner) {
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
