/*
 * Animation that shrinks a view's layout height linearly from its start height towards zero and
 * then hides it with GONE.
 */
package a.a.a.t.c.floatingwindow;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CollapseAnimation extends Animation {

    public final View view;
    public final int startHeight;

    public CollapseAnimation(View v, int initialHeight) {
        super();
        view = v;
        startHeight = initialHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // On the final frame the view is hidden instead of sized to 0, and its layout height keeps
        // the last intermediate value.
        if(interpolatedTime == 1) view.setVisibility(View.GONE);
        else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The height is startHeight minus the truncated fraction: 200 px at time 0.25 gives
            // 200 - 50 = 150.
            layoutParams.height = startHeight -
                    (int) (startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework the view's bounds change, so its layout is redone on each frame.
        return true;
    }
}
