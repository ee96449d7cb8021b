package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

/**
 * STAND-IN for the HMS in-app purchase client (billing is not rebuilt). It answers UNPAID: the
 * environment is ready, nothing is owned, every asked-for product is on offer, and the purchase
 * screen (ResolutionActivity) comes back cancelled. Only a test's own call to setEnvReadyStatus
 * or addOwnedPurchase changes that; the app never calls them, and an owned record still has to
 * pass the app's signature check.
 */
public class IapClient {
    public interface PriceType {
        int IN_APP_NONCONSUMABLE = 1;
    }

    private static int envReadyStatus = OrderStatusCode.ORDER_STATE_SUCCESS;
    private static final ArrayList<String> ownedData = new ArrayList<>();
    private static final ArrayList<String> ownedSignatures = new ArrayList<>();

    private final Activity activity;

    public IapClient(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the status the environment check fails with (success by default). */
    public static void setEnvReadyStatus(int statusCode) {
        envReadyStatus = statusCode;
    }

    /** For tests only: a record that the owned-purchases query lists with its signature. */
    public static void addOwnedPurchase(String inAppPurchaseData, String signature) {
        ownedData.add(inAppPurchaseData);
        ownedSignatures.add(signature);
    }

    /** For tests only: back to unpaid. */
    public static void reset() {
        envReadyStatus = OrderStatusCode.ORDER_STATE_SUCCESS;
        ownedData.clear();
        ownedSignatures.clear();
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (envReadyStatus == OrderStatusCode.ORDER_STATE_SUCCESS) {
            return new Task<>(new IsEnvReadyResult(), null);
        }
        // only the sign-in can be resolved by the user
        Intent signIn = envReadyStatus == OrderStatusCode.ORDER_HWID_NOT_LOGIN
                ? new Intent(activity, ResolutionActivity.class) : null;
        return new Task<>(null, new IapApiException(new Status(envReadyStatus, signIn)));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        ArrayList<ProductInfo> products = new ArrayList<>();
        for (String id : req.getProductIds()) {
            // Every asked id gets this fixed price; HMS lists only the products configured for the
            // app, each with its own price.
            products.add(new ProductInfo(id, req.getPriceType(), "¥6.00"));
        }
        return new Task<>(new ProductInfoResult(products), null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // This ignores the request's price type and token; HMS filters by price type.
        return new Task<>(new OwnedPurchasesResult(new ArrayList<>(ownedData),
                new ArrayList<>(ownedSignatures), null), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        // This opens ResolutionActivity, not the HMS checkout.
        Intent screen = new Intent(activity, ResolutionActivity.class).putExtra("productId", req.getProductId());
        return new Task<>(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, screen)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(IapClientHelper.parseRespCodeFromIntent(data),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }
}
