/*
 * Runnable that scrolls the window's feeder list sideways by a fixed number of pixels and reposts
 * itself on the given handler every 10 ms, giving a continuous auto-scroll.
 */
package a.a.a.t.c.floatingwindow;

import android.os.Handler;

import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

public class AutoScrollTask implements Runnable {

    public final FloatingWindow    window;
    public final int               scrollPx;
    public final Handler           handler;

    public AutoScrollTask(FloatingWindow window, int scrollPx, Handler handler0) {
        this.window = window;
        this.scrollPx = scrollPx;
        this.handler = handler0;
    }

    @Override
    public void run() {
        /* smoothScrollBy(x,y) takes the exact amount of pixels to scroll (here x == # of pixels). */
        window.feeder.smoothScrollBy(scrollPx, 0);
        // Because it reposts itself, the loop stops only when the task is removed from this
        // handler, for example through removeCallbacks.
        handler.postDelayed(this, 10);
    }
}
