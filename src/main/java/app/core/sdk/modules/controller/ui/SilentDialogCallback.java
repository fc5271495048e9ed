/*
 * Dialog callback whose confirm and cancel do nothing; the StateCallback given to the constructor
 * is dropped instead of kept.
 */
package app.core.sdk.modules.controller.ui;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.HomeActivity;

public class SilentDialogCallback extends ConfirmDialog.DialogCallback {

    public SilentDialogCallback(HomeActivity.StateCallback listener) {}

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
