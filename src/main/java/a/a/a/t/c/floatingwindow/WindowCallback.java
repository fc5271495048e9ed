/*
 * Bridge target for the floating window that ignores its window argument and has no members.
 */
package a.a.a.t.c.floatingwindow;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class WindowCallback implements FloatingWindow.BridgeTarget {

    public WindowCallback(FloatingWindow window) {

    }
}
