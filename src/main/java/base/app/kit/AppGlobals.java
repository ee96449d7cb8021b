package base.app.kit;

import android.content.Context;
import android.util.Log;

/**
 * The application context for code that has none of its own; MainApplication sets it at start.
 */
public class AppGlobals {
    public static Context context;

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
