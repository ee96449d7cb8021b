package com.huawei.hms.game;

import android.content.Context;

/**
 * STAND-IN for the HMS game buoy's state keeper: remembers the last state it was given (2 is
 * hidden).
 */
public class l {
    private static final l INSTANCE = new l();

    public int buoyState = 0;

    public static l a() {
        return INSTANCE;
    }

    public void a(Context context, a_2 buoyInfo, int state) {
        buoyState = state;
    }
}
