package com.huawei.hms.game;

import android.content.Context;

/**
 * STAND-IN for the HMS game buoy's size helper: dp to pixels on the given screen.
 */
public class h0 {
    public static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
