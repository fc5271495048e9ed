/*
 * Mutable request shared by a whole waterfall: loadEntry rewrites adUnitId, script and kind for
 * each entry it tries.
 */
package ads.waterfall;

import app.ads.AdFormat;
import app.ads.AdType;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class AdRequest2 {

    public AdFormat format;
    public AdSize size;
    public AdType kind;
    public String adUnitId;
    public String script;

    public Context context;

}
