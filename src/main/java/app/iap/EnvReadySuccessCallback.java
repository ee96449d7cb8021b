/*
 * Forwards a successful isEnvReady task result to the wrapped IapCallback after logging it under
 * the IapRequestHelper tag.
 */
package app.iap;

import android.util.Log;

import com.huawei.hms.iap.entity.IsEnvReadyResult;

import lib.tasks.SuccessListener;

public final class EnvReadySuccessCallback implements SuccessListener {

    public final IapCallback callback;

    public EnvReadySuccessCallback(IapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The task result arrives untyped, so anything other than an IsEnvReadyResult makes this
        // cast throw ClassCastException before the callback runs.
        IsEnvReadyResult result = (IsEnvReadyResult) o;
        String tag = "IapRequestHelper";
        Log.i(tag, "isEnvReady, success");
        callback.onSuccess(result);
    }
}
