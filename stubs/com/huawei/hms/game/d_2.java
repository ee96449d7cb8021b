package com.huawei.hms.game;

import android.content.Context;

/**
 * STAND-IN for the HMS game buoy's window manager: removing a buoy takes it off screen.
 */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void b(Context context, a_2 buoyInfo) {
        buoyInfo.shown = false;
    }
}
