/*
 * Dialog callback whose confirm and cancel do nothing; the activity passed to the constructor is
 * not stored.
 */
package app.core.sdk.modules.controller.ui;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.HomeActivity;

public class NoopDialogCallback extends ConfirmDialog.DialogCallback {

    public NoopDialogCallback(HomeActivity activity) {}

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
