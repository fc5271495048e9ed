package app.ads.core.modules.controller.home;

import app.ads.controller.AdController;

/**
 * Hands the next account answer, after a failed account change, to the account callback.
 */
public class AdLoadCallback extends AdController.AdCallback {
    public final AdController.AdCallback parent;

    public AdLoadCallback(AdController.AdCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.onSuccess();
    }

    @Override
    public void onResult(boolean expired) {
        parent.onResult(expired);
    }
}
