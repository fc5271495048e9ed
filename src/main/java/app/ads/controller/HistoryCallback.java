/*
 * Dialog callback whose confirmation opens HistoryActivity from the stored context. Cancelling
 * keeps the base class's empty onCancel.
 */
package app.ads.controller;

import android.content.Context;
import android.content.Intent;

import com.almetix.adc.modules.application.activities.history.HistoryActivity;

public class HistoryCallback extends ConfirmDialog.DialogCallback {
    public final AdController controller;
    public final Context context;

    public HistoryCallback(AdController controller, Context cntext) {
        super();
        this.controller = controller;
        this.context = cntext;
    }

    /**
     * Starts the activity with no extra flags or extras.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }
}
