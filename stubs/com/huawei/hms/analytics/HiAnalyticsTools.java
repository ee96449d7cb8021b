package com.huawei.hms.analytics;

/**
 * STAND-IN for the HMS analytics log switch: logs nothing.
 */
public class HiAnalyticsTools {
    /**
     * This does nothing; HMS turns on analytics debug logs here.
     */
    public static void enableLog() {
    }
}
