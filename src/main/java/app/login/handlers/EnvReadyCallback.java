package app.login.handlers;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.support.api.client.Status;
import com.nordevio.huawei.R;
import com.nordevio.huawei.login.LoginActivity;

import app.iap.IapCallback;

/**
 * The IAP environment check: when it passes, owned purchases are read from the first page; a user
 * who is not signed in gets the sign-in screen (answered in onActivityResult, request 2001).
 */
public class EnvReadyCallback implements IapCallback {
    public final LoginActivity activity;

    public EnvReadyCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // A null continuation asks for the first page of owned purchases.
        LoginActivity.queryOwnedPurchases(activity, null);
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof IapApiException) {
            Status status = ((IapApiException) e).getStatus();
            // Only a not-signed-in status that carries a resolution opens the sign-in screen;
            // without one it falls through to the general message.
            if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN && status.hasResolution()) {
                status.startResolutionForResult(activity, 2001);
                return;
            }
            if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                LoginActivity.showMessage(activity, R.string.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);
                return;
            }
        }
        // Any other status, and any exception that is not an IapApiException, shows the general
        // system message.
        LoginActivity.showMessage(activity, R.string.SYSTEM_EXCEPTION);
    }
}
