/*
 * Progress dialog that shows itself as soon as it is constructed and ignores outside touches.
 */
package app.ads.controller;

import android.app.ProgressDialog;
import android.content.Context;

import com.almetix.adc.R;

public class WaitDialog extends ProgressDialog {

    /**
     * The short form uses the progress_dialog_wait string as its message and a determinate
     * progress bar.
     */
    public WaitDialog(Context context, String title) {
        this(context, title, context.getString(R.string.progress_dialog_wait),false);
    }

    public WaitDialog(Context context, String title, String message, boolean isIndeterminate) {
        super(context);
        setTitle(title);
        setMessage(message);
        setIndeterminate(isIndeterminate);
        this.setCanceledOnTouchOutside(false);
        show();
    }
}
