/*
 * Wraps one AdController in a final field so that flows like AdFlowController can reach it.
 */
package app.ads.controller;

public class ControllerHolder {

    public final AdController controller;

    public ControllerHolder(AdController controller) {
        this.controller = controller;
    }
}
