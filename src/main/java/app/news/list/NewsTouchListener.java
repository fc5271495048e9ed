/*
 * Watches raw touches on the news list and, on each lift, posts a HandlerRepostRunnable to a new
 * Handler half a second later. It returns false so the touch still reaches the list's normal
 * handling.
 */
package app.news.list;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class NewsTouchListener implements View.OnTouchListener {

    public final app.news.list.NewsTouchInterceptor owner;
    public NewsTouchListener(app.news.list.NewsTouchInterceptor owner){
        this.owner = owner;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == motionEvent.ACTION_UP){
            // A no-argument Handler binds to the current thread's Looper, which is the thread
            // delivering the touch.
            Handler handler_copy = new Handler();
            handler_copy.postDelayed(new HandlerRepostRunnable(this, handler_copy), 500);
        }
        return false;
    }
}
