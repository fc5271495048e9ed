/*
 * Item click listener for the news list that only keeps references to the window, adapter, handler
 * and a runnable; it declares no methods beyond its constructor.
 */
package a.a.a.t.c.floatingwindow;

import android.os.Handler;

import app.news.list.NewsAdapter;
import app.news.list.NewsTouchInterceptor;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class ItemCallback implements NewsTouchInterceptor.ItemClickListener {
    public final FloatingWindow window;
    public final NewsAdapter adapter;
    public final Handler handler;
    public final Runnable runnable;

    public ItemCallback(FloatingWindow window, NewsAdapter adapter, Handler handler, Runnable runnable) {
        this.window = window;
        this.adapter = adapter;
        this.handler = handler;
        this.runnable = runnable;
    }
}
