/*
 * Intercepts touches on the news list and turns a tap on a row into opening that entry's detail
 * screen. A GestureDetector backed by NewsGestureListener decides whether an event is a tap. The
 * listener passed in is cast to ItemCallback: its adapter supplies the entry id, and its window
 * starts the activity and is then hidden. A separate touch listener on the same RecyclerView
 * schedules a delayed repost after each lift.
 */
package app.news.list;

import a.a.a.t.c.floatingwindow.ItemCallback;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.almetix.adc.modules.application.activities.news.NewsDetailActivity;

public class NewsTouchInterceptor implements RecyclerView.OnItemTouchListener {
    /**
     * Declared with the empty ItemClickListener type but cast to ItemCallback wherever it is used.
     */
    public ItemClickListener clickListener;
    public GestureDetector gestureDetector;

    public NewsTouchInterceptor(Context context, RecyclerView _recyclerView, ItemClickListener _clickListener) {
        super();
        this.clickListener = _clickListener;
        this.gestureDetector = new GestureDetector(context, new NewsGestureListener(this,
                                                                                _recyclerView));

        // The view-level touch listener also sees touches on the list and always lets them
        // continue.
        _recyclerView.setOnTouchListener(new NewsTouchListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector is fed only while a row is under the pointer and a listener is set; it
        // returns true for the lift of a single tap, so only that event goes further.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // Positions are adapter indexes: with five entries, taps on 1, 2 or 3 open a detail
            // screen, while 0 and 4 are consumed with no action.
            int pos = recyclerView.getChildAdapterPosition(child);
            ItemCallback callback = (ItemCallback) clickListener;
            // The first and the last entries do not open a detail screen
            if (pos != 0 && pos != callback.adapter.items.size() - 1) {
                Intent intent = new Intent(callback.window.getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("id", String.valueOf(callback.adapter.items.get(pos).id));
                // This flag lets the activity start from a context that is not an Activity, as
                // Android requires.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callback.window.startActivity(intent);
                callback.window.setVisible(false);
            }
            // Returning true takes the rest of the gesture away from the row's child views.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * Marker type with no methods; the fields are read through the cast to the concrete listener.
     */
    public interface ItemClickListener {
    }
}
