/*
 * Animation that grows a view from zero to a target height, then switches its height to
 * WRAP_CONTENT so that it fits its content afterwards.
 */
package a.a.a.t.c.floatingwindow;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandAnimation extends Animation {

    public final View view;
    public final int targetHeight;

    public ExpandAnimation(View target, int value) {
        super();
        this.view = target;
        this.targetHeight = value;
    }

    /**
     * With a target of 300 px and time 0.5 the height is 150; at exactly 1 it becomes
     * WRAP_CONTENT, so the final size follows the content even if it differs from targetHeight.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Store the height interpolation between 0 and the ideal view height.
        view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.requestLayout(); // Must to be re-laid out.
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
