/*
 * Gesture handler for NewsTouchInterceptor's detector. A single tap schedules the item callback's
 * runnable one second later and reports the tap as consumed. A long press over a row cancels that
 * pending runnable. Both methods cast the interceptor's listener to ItemCallback.
 */
package app.news.list;

import a.a.a.t.c.floatingwindow.ItemCallback;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NewsGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerView recyclerView;
    public final app.news.list.NewsTouchInterceptor owner;

    public NewsGestureListener(NewsTouchInterceptor owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    // A long press stops the pending callback runnable
    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses outside any row are ignored.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            if (owner.clickListener != null) {
                int pos = recyclerView.getChildAdapterPosition(child);
                ItemCallback temp = (ItemCallback)owner.clickListener;
                temp.handler.removeCallbacks(temp.runnable);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ItemCallback itemCallback = (ItemCallback)owner.clickListener;
        itemCallback.handler.postDelayed(itemCallback.runnable, 1000);
        // Returning true makes the detector's onTouchEvent report the tap, which is what lets the
        // interceptor open a detail screen.
        return true;

    }
}
