/*
 * Keeps only productId and purchaseState; HMS also parses orderId and more.
 */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for a purchase record, read from its JSON text.
 */
public class InAppPurchaseData {
    public interface PurchaseState {
        int INITIALIZED = Integer.MIN_VALUE;
        int PURCHASED = 0;
    }

    private final String productId;
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        productId = object.optString("productId");
        purchaseState = object.optInt("purchaseState", PurchaseState.INITIALIZED);
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
