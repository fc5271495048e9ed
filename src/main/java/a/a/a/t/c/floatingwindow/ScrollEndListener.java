/*
 * Scroll listener that watches the news list and, once its last item is fully visible, stops the
 * scrollCheck runnable and posts an AdapterResetTask. That task rebinds the adapter and posts
 * scrollCheck again on the same handler 10 ms later, so the list loops back to its start. The task
 * reads the handler, scrollCheck and adapter through this listener's fields.
 */
package a.a.a.t.c.floatingwindow;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.news.list.NewsAdapter;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class ScrollEndListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager       layoutManager;
    public final Handler                   handler;
    public final Runnable                  scrollCheck;
    public final NewsAdapter               adapter;

    /**
     * The window argument is not stored.
     */
    public ScrollEndListener(FloatingWindow window, LinearLayoutManager layoutManager, Handler handler, Runnable scrollCheck, NewsAdapter adapter) {
        super();

        this.layoutManager = layoutManager;
        this.handler = handler;
        this.scrollCheck = scrollCheck;
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // With 10 items the reset begins when position 9 is fully shown; an empty list gives -1 on
        // both sides, since the layout manager also returns -1 when no item is fully visible.
        if(lastVisibleItemPosition == layoutManager.getItemCount()-1) {
            // Removing scrollCheck first keeps it from posting more scrolls while the reset is
            // pending; onScrolled can be called again while the last item stays visible, and each
            // such call posts another reset.
            handler.removeCallbacks(scrollCheck);
            // Last item reached: stop scrolling and reset the adapter to start over.
            new Handler().postDelayed(new AdapterResetTask(this, recyclerView), 10);
        }
    }
}
