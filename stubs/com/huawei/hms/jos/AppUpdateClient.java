package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * STAND-IN for the HMS app update client. There is no app store behind it, so a check never finds
 * an update: its answer carries no update info.
 */
public class AppUpdateClient {
    /** The answer's extra that holds the update, when there is one. */
    public static final String UPDATE_INFO = "updatesdk_update_info";

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        // The callback runs before this method returns, unlike HMS, where the update check answers
        // later.
        callback.onUpdateInfo(new Intent());
    }

    /** The store's update dialog; no store, no dialog. */
    public void showUpdateDialog(Context context, Serializable info, boolean mustUpdate) {
    }
}
