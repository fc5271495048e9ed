/*
 * Schedules a callback on a Handler, either once after a delay or repeatedly, with a single
 * RepeatRunnable that start creates and setInterval and stop reschedule or cancel.
 */
package app.ads;

import android.os.Handler;

public class RepeatingTask {

    public interface TickListener {
        void run();
    }

    public final TickListener callback;
    public final Handler handler;
    public final boolean repeating;
    public int interval;

    public RepeatingTask(int refreshInterval, boolean repeating, TickListener callback) {
        this.interval = refreshInterval;
        this.repeating = repeating;
        this.callback = callback;

        // The no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none.
        handler = new Handler();
    }

    public Runnable pending;

    public void start() {
        // pending is never cleared, so any later start, even after stop, does nothing.
        if (pending != null) return;
        pending = new RepeatRunnable(this);

        // A repeating task runs its callback at once; a one-shot task waits interval milliseconds,
        // and with a zero interval it is never posted.
        if (repeating) handler.post(pending);
        else if (interval > 0) handler.postDelayed(pending, interval);
    }

    public void setInterval(int interval) {
        if (interval == 0) {
            handler.removeCallbacks(pending);
            this.interval = 0;
            return;
        }

        // Only a change from 0 to a positive value reposts; changing 500 to 1000 takes effect at
        // the next repost.
        boolean restart = this.interval == 0;
        this.interval = interval;

        if (restart && interval > 0) {
            handler.postDelayed(pending, interval);
        }
    }

    /**
     * Removing callbacks after setting the interval leaves nothing scheduled, even when the new
     * interval is positive.
     */
    public void stop(int interval) {
        setInterval(interval);
        handler.removeCallbacks(pending);
    }
}
