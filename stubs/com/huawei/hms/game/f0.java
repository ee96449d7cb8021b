package com.huawei.hms.game;

import base.app.kit.AppGlobals;

/**
 * STAND-IN for the HMS game buoy's resource finder: looks a resource up by name in the app.
 */
public class f0 {
    public static int b(String drawableName) {
        return find(drawableName, "drawable");
    }

    public static int c(String idName) {
        return find(idName, "id");
    }

    private static int find(String name, String type) {
        return AppGlobals.context.getResources().getIdentifier(name, type, AppGlobals.context.getPackageName());
    }
}
