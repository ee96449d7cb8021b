/*
 * Initialises the SDK at process start and stores the application context and a private
 * preferences file in static fields that other classes read.
 */
package com.nordevio.huawei;

import android.app.Application;
import android.content.Context;

import app.settings.AppUtils;
import base.app.kit.AppGlobals;

import com.ixvitro.sdk.SdkManager;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.init(getApplicationContext());
        AppGlobals.context = getApplicationContext();
        AppUtils.prefs = getApplicationContext().getSharedPreferences("com.nordevio.huawei", Context.MODE_PRIVATE);
    }
}
