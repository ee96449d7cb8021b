package com.huawei.hms.jos;

import android.content.Intent;

/**
 * STAND-IN for the HMS update-check callback: gets the answer of a check.
 */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);
}
