/*
 * Animator listener that, when an animation ends, sets the window content's background to the
 * bannerborder_no_color drawable.
 */
package a.a.a.t.c.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.almetix.adc.R;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class BorderAnimationListener extends AnimatorListenerAdapter {
    public final FloatingWindow window;

    public BorderAnimationListener(FloatingWindow window) {
        super();
        this.window = window;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd also fires after an animation is cancelled, so the background is reset
        // either way.
        window.content.setBackgroundResource(R.drawable.bannerborder_no_color);
    }
}
