package app.ads.controller;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

/**
 * Keeps the controller for the close callback.
 */
public class WindowCloseListener implements FloatingWindow.FloatingWindowCallback {
    public final AdController controller;

    public WindowCloseListener(AdController controller) {
        this.controller = controller;
    }
}
