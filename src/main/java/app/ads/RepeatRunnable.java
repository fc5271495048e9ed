/*
 * Runs the owning task's callback, then reposts itself on the task's handler after interval
 * milliseconds.
 */
package app.ads;

public class RepeatRunnable implements Runnable {
    public final RepeatingTask owner;

    public RepeatRunnable(RepeatingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.run();
        // An interval of 0 ends the loop after the current run.
        if (owner.interval > 0) owner.handler.postDelayed(this, owner.interval);
    }
}
