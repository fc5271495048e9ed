/*
 * Callback for the account-limit message: both handlers do nothing, and the parent
 * ExplainAdCallback is not kept.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import app.ads.controller.ConfirmDialog;

public class MaxAccountsCallback extends ConfirmDialog.DialogCallback {

    public MaxAccountsCallback(ExplainAdCallback parent) {}

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
