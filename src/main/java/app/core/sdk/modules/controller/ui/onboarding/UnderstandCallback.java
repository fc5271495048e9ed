/*
 * Callback for the starting notification shown on a tick: both handlers do nothing, and the parent
 * is dropped.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import app.ads.controller.ConfirmDialog;

public class UnderstandCallback extends ConfirmDialog.DialogCallback {

    public UnderstandCallback(ExplainAdCallback parent) {}

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
