package app.ads.core.modules.manager.waterfall;

/**
 * The HTML of a served creative, read by the floating window's script bridge.
 */
public class AdCreative {
    public final String content;

    public AdCreative(String content) {
        this.content = content;
    }
}
