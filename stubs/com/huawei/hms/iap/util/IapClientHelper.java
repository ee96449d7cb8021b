package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

/**
 * STAND-IN for the HMS helper that reads the return code a purchase or sign-in screen sends back.
 */
public class IapClientHelper {
    public static final String RETURN_CODE = "returnCode";

    public static int parseRespCodeFromIntent(Intent data) {
        if (data == null) {
            return OrderStatusCode.ORDER_STATE_FAILED;
        }
        return data.getIntExtra(RETURN_CODE, OrderStatusCode.ORDER_STATE_FAILED);
    }
}
