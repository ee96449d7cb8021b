package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/**
 * STAND-IN for the answer to a purchase request: its status opens the purchase screen.
 */
public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
