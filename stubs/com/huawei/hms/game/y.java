package com.huawei.hms.game;

import android.content.Context;

/**
 * STAND-IN for the HMS game buoy's settings: c() turns off the hide-guide reminder, kept in the
 * "game_buoy" preferences.
 */
public class y {
    private static final y INSTANCE = new y();

    public static y a() {
        return INSTANCE;
    }

    public void c(Context context) {
        context.getSharedPreferences("game_buoy", Context.MODE_PRIVATE).edit()
                .putBoolean("hide_guide_remind", false).commit();
    }
}
