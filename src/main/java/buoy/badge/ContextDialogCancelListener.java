/*
 * On cancel, passes the stored Context to DialogUtils.onDialogClosed, the same call its click
 * counterpart makes.
 */
package buoy.badge;

import android.content.Context;
import android.content.DialogInterface;

import util.DialogUtils;

public final class ContextDialogCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public ContextDialogCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogUtils.onDialogClosed(this.context);
    }
}
