package app.ads.core.modules.controller.home;

import app.ads.controller.AdController;

/**
 * Keeps the account callback that asked for an ad after a failed account change.
 */
public class AdLoadCallback extends AdController.AdCallback {
    public final AdController.AdCallback parent;

    public AdLoadCallback(AdController.AdCallback parent) {
        this.parent = parent;
    }
}
