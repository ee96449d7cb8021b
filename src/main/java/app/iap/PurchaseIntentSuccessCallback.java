/*
 * Forwards a successful createPurchaseIntent task result to the wrapped IapCallback after logging
 * it under the IapRequestHelper tag.
 */
package app.iap;

import android.util.Log;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

import lib.tasks.SuccessListener;

public final class PurchaseIntentSuccessCallback implements SuccessListener {

    public final IapCallback callback;

    public PurchaseIntentSuccessCallback(IapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped task result must be a PurchaseIntentResult, otherwise this cast throws
        // ClassCastException before the callback runs.
        PurchaseIntentResult result = (PurchaseIntentResult) o;
        String tag = "IapRequestHelper";
        Log.i(tag, "createPurchaseIntent, success");
        callback.onSuccess(result);
    }
}
