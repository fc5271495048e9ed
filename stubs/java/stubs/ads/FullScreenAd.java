// Stand-in shared by the full-screen ad stand-ins in stubs/java (Google Mobile Ads, Meta Audience Network; ad services, not served here):
// a plain full-screen placeholder that stays until the person taps "Fechar".
package stubs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FullScreenAd {

    private FullScreenAd() {
    }

    /** Shows the placeholder naming the ad; onClosed runs when the person closes it. */
    public static void show(Context context, String name, Runnable onClosed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // the networks show their ads from the application too: such a screen lies over the apps
        if (!(context instanceof Activity)) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(0x37, 0x6e, 0xa5));
        TextView text = new TextView(context);
        text.setText(name);
        text.setTextColor(Color.WHITE);
        Button close = new Button(context);
        close.setText("Fechar");
        close.setOnClickListener(v -> dialog.dismiss());
        box.addView(text);
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
