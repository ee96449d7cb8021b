package util;

import android.app.Activity;
import android.content.Context;

/**
 * What the buoy dialogs do once they are closed.
 */
public class DialogUtils {

    /**
     * Closes the activity that showed the dialog; any other context is left as it is.
     */
    public static void onDialogClosed(Context context) {
        // A context that is not an activity, such as the application context, has nothing to
        // finish.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
