/*
 * AdcBase subclass that holds a context and an AdapterCache. It receives SessionEvent through its
 * EventBus @Subscribe handler and records in refreshed that one has arrived.
 */
package app.sdk.core.modules.application.activities.news;

import android.content.Context;

import app.ads.AdcBase;
import ads.waterfall.AdapterCache;
import app.event.data.SessionEvent;

import org.greenrobot.eventbus.Subscribe;

public class NewsLoader extends AdcBase {

    public interface NewsCallback {
    }

    public Context context;
    public AdapterCache source;

    public boolean loading;
    public boolean refreshed;

    public NewsLoader(Context context, AdapterCache source) {
        this.context = context;
        this.source = source;
    }

    @Override
    @Subscribe
    public void handleEvent(SessionEvent event) {
        // refreshed becomes true on the first SessionEvent and stays true; loading is not touched
        // here.
        if (!this.refreshed) {
            this.refreshed = true;
        }
    }
}
