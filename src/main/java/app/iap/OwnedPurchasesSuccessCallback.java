/*
 * Forwards a successful obtainOwnedPurchases task result to the wrapped IapCallback after logging
 * it under the IapRequestHelper tag.
 */
package app.iap;

import android.util.Log;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import lib.tasks.SuccessListener;

public final class OwnedPurchasesSuccessCallback implements SuccessListener {

    public final IapCallback callback;

    public OwnedPurchasesSuccessCallback(IapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped task result must be an OwnedPurchasesResult, otherwise this cast throws
        // ClassCastException before the callback runs.
        OwnedPurchasesResult result = (OwnedPurchasesResult) o;
        String tag = "IapRequestHelper";
        Log.i(tag, "obtainOwnedPurchases, success");
        callback.onSuccess(result);
    }
}
