package com.huawei.hms.iap;

import android.app.Activity;

/**
 * STAND-IN for the HMS in-app purchase entry point; see IapClient for what it answers.
 */
public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
