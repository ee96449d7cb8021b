package com.huawei.hms.jos;

import android.app.Activity;

/**
 * STAND-IN for the HMS game and app services entry point (no registry here serves HMS).
 */
public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
