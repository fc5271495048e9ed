/*
 * Dialog callback for the explanation screen that ignores both confirm and cancel; the activity
 * argument is not kept.
 */
package app.core.sdk.modules.controller.ui.onboarding;

import app.ads.controller.ConfirmDialog;

import com.almetix.adc.modules.application.activities.onboarding.FloatingWindowExplainActivity;

public class ExplainNoopCallback extends ConfirmDialog.DialogCallback {

    public ExplainNoopCallback(FloatingWindowExplainActivity activity) {}

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
