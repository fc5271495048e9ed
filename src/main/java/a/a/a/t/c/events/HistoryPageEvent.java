/*
 * Message naming a history view mode and a page index.
 */
package a.a.a.t.c.events;

import app.ads.MessageBase;
import app.ads.ViewMode;

public class HistoryPageEvent extends MessageBase {
    public final ViewMode historyType;
    public final int pageIndex;

    public HistoryPageEvent(Object source, ViewMode historyType, int pageIndex) {
        super(source);
        this.historyType = historyType;
        this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
        // historyType.toString() is called directly, so a null historyType throws here; page 2 of
        // a mode M is described as historyType:M;pageIndex:2.
        return describe(String.format("historyType:%s;pageIndex:%s", historyType.toString(), pageIndex));
    }
}
