/*
 * Forwards a failed obtainProductInfo task to the wrapped IapCallback's onError unchanged, after
 * logging the failure under the IapRequestHelper tag.
 */
package app.iap;

import android.util.Log;

import lib.tasks.FailureListener;

public final class ProductInfoErrorCallback implements FailureListener {

    public final IapCallback callback;

    public ProductInfoErrorCallback(IapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        String tag = "IapRequestHelper";

        Log.e(tag, "obtainProductInfo, fail");
        callback.onError(e);
    }
}
