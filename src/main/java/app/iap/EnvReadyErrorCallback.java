/*
 * Forwards a failed isEnvReady task to the wrapped IapCallback's onError unchanged, after logging
 * the failure under the IapRequestHelper tag.
 */
package app.iap;

import android.util.Log;

import lib.tasks.FailureListener;

public final class EnvReadyErrorCallback implements FailureListener {

    public final IapCallback callback;

    public EnvReadyErrorCallback(IapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        String tag = "IapRequestHelper";

        Log.e(tag, "isEnvReady, fail");
        callback.onError(e);
    }
}
