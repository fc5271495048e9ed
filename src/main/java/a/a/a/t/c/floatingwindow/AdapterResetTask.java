/*
 * Runnable that restarts the news list once ScrollEndListener sees its last item, then resumes
 * auto-scrolling through that listener's handler and scrollCheck.
 */
package a.a.a.t.c.floatingwindow;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterResetTask implements Runnable {
    public final ScrollEndListener        owner;
    public final RecyclerView             recyclerView;

    public AdapterResetTask(ScrollEndListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // Clearing the adapter before setting the listener's adapter again makes the RecyclerView
        // drop its current views and bind the list afresh from the start.
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(owner.adapter);

        // Restart the auto-scroll.
        owner.handler.postDelayed(owner.scrollCheck, 10);
    }
}
