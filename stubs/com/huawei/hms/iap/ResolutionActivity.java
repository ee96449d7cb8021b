package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.util.IapClientHelper;

/**
 * STAND-IN for the HMS purchase and sign-in screens. Nobody pays or signs in here: the screen
 * comes straight back cancelled.
 */
public class ResolutionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(IapClientHelper.RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL));
        finish();
    }
}
