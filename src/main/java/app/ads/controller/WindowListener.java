/*
 * FloatingWindow listener holding the controller and the window it belongs to. The shown code only
 * stores both.
 */
package app.ads.controller;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class WindowListener implements FloatingWindow.FloatingListener {

    public final AdController controller;
    public final FloatingWindow window;

    public WindowListener(AdController controller, FloatingWindow window) {
        this.controller = controller;
        this.window = window;
    }
}
