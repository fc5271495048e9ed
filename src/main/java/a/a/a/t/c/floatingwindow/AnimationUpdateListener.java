/*
 * Animator update listener that ignores its window argument and does nothing on each frame; it
 * keeps no state.
 */
package a.a.a.t.c.floatingwindow;

import android.animation.ValueAnimator;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public AnimationUpdateListener(FloatingWindow window) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
