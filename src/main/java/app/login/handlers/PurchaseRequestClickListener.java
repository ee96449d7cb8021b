/*
 * Turns a click on the product dialog's purchase choice into an IAP purchase intent for the
 * product the listener was built with. The request carries that product's ID and price type. The
 * task's success and failure listeners wrap one IapCallback. That callback either starts the
 * returned status's resolution to open the purchase screen or shows the system-exception message.
 */
package app.login.handlers;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.ixvitro.sdk.widget.dialog.ChoiceDialog;
import com.nordevio.huawei.R;
import com.nordevio.huawei.login.LoginActivity;

import app.iap.IapCallback;
import app.iap.PurchaseIntentErrorCallback;
import app.iap.PurchaseIntentSuccessCallback;

/**
 * "Purchase" in the product dialog: asks for a purchase of the shown product and opens the
 * purchase screen, whose answer comes back to onActivityResult (request 4002).
 */
public class PurchaseRequestClickListener implements ChoiceDialog.Callback {
    public final LoginActivity activity;
    public final ProductInfo product;

    public PurchaseRequestClickListener(LoginActivity activity, ProductInfo product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(ChoiceDialog dialog) {
        IapCallback callback = new IapCallback() {
            @Override
            public void onSuccess(Object result) {
                PurchaseIntentResult intentResult = (PurchaseIntentResult) result;
                // A null result or a status without a resolution leaves no purchase screen to
                // open, so the user gets the generic error instead.
                if (intentResult == null || !intentResult.getStatus().hasResolution()) {
                    LoginActivity.showMessage(activity, R.string.SYSTEM_EXCEPTION);
                    return;
                }
                intentResult.getStatus().startResolutionForResult(activity, 4002);
            }

            @Override
            public void onError(Exception e) {
                LoginActivity.showMessage(activity, R.string.SYSTEM_EXCEPTION);
            }
        };

        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(product.getProductId());
        req.setPriceType(product.getPriceType());
        // Both task listeners forward to the same callback, so success and failure are handled in
        // one place.
        Task<PurchaseIntentResult> task = activity.iapClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new PurchaseIntentSuccessCallback(callback));
        task.addOnFailureListener(new PurchaseIntentErrorCallback(callback));
    }
}
