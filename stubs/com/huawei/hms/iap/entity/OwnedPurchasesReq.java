/*
 * Set-only here; HMS also offers getters.
 */
package com.huawei.hms.iap.entity;

/**
 * STAND-IN for the HMS owned-purchases query.
 */
public class OwnedPurchasesReq {
    private int priceType;
    private String continuationToken;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
