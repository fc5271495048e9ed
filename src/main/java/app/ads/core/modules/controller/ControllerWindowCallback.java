package app.ads.core.modules.controller;

import app.ads.controller.AdController;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

/**
 * Keeps the controller for the close callback.
 */
public class ControllerWindowCallback implements FloatingWindow.FloatingWindowCallback {
    public final AdController controller;

    public ControllerWindowCallback(AdController controller) {
        this.controller = controller;
    }
}
