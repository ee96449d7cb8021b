/*
 * On any button click, whatever the which value, passes the stored Context to
 * DialogUtils.onDialogClosed, matching the cancel listener.
 */
package buoy.badge;

import android.content.Context;
import android.content.DialogInterface;

import util.DialogUtils;

public final class ContextDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ContextDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.onDialogClosed(this.context);
    }
}
