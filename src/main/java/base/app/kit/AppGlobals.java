package base.app.kit;

import android.content.Context;

/**
 * The application context for code that has none of its own; MainApplication sets it at start.
 */
public class AppGlobals {
    /**
     * Null until set at start; the package checks give false or an empty name while it is null.
     */
    public static Context context;
}
