/*
 * Runs once after a touch is lifted and schedules the item callback's runnable on that callback's
 * handler one second later. It then removes any further posts of itself from the handler that
 * delivered it.
 */
package app.news.list;

import a.a.a.t.c.floatingwindow.ItemCallback;

import android.os.Handler;

public class HandlerRepostRunnable implements Runnable{
    public final Handler handler;
    public final NewsTouchListener touchListener;
    public HandlerRepostRunnable(NewsTouchListener touchListener, Handler handler){
        this.handler = handler;
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        ItemCallback itemCallback = (ItemCallback)touchListener.owner.clickListener;
        itemCallback.handler.postDelayed(itemCallback.runnable, 1000);
        handler.removeCallbacks(this);
    }
}
