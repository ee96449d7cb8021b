/*
 * Forwards a successful obtainProductInfo task result to the wrapped IapCallback after logging it
 * under the IapRequestHelper tag.
 */
package app.iap;

import android.util.Log;

import com.huawei.hms.iap.entity.ProductInfoResult;

import lib.tasks.SuccessListener;

public final class ProductInfoSuccessCallback implements SuccessListener {

    public final IapCallback callback;

    public ProductInfoSuccessCallback(IapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped task result must be a ProductInfoResult, otherwise this cast throws
        // ClassCastException before the callback runs.
        ProductInfoResult result = (ProductInfoResult) o;
        String tag = "IapRequestHelper";
        Log.i(tag, "obtainProductInfo, success");
        callback.onSuccess(result);
    }
}
