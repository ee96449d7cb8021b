/*
 * Forwards a failed createPurchaseIntent task to the wrapped IapCallback's onError unchanged,
 * after logging the failure under the IapRequestHelper tag.
 */
package app.iap;

import android.util.Log;

import lib.tasks.FailureListener;

public final class PurchaseIntentErrorCallback implements FailureListener {

    public final IapCallback callback;

    public PurchaseIntentErrorCallback(IapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        String tag = "IapRequestHelper";

        Log.e(tag, "createPurchaseIntent, fail");
        callback.onError(e);
    }
}
