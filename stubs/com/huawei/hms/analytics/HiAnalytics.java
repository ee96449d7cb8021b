package com.huawei.hms.analytics;

import android.content.Context;

/**
 * STAND-IN for the HMS analytics service: reports nothing.
 */
public class HiAnalytics {
    public static HiAnalytics getInstance(Context context) {
        return new HiAnalytics();
    }
}
