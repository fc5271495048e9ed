/*
 * Click listener that calls the window's toggleExpanded on every click, whichever view was
 * clicked.
 */
package a.a.a.t.c.floatingwindow;

import android.view.View;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class CloseClickListener implements View.OnClickListener {
    public final FloatingWindow window;

    public CloseClickListener(FloatingWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.toggleExpanded();
    }
}
