package com.huawei.hms.iap.entity;

/**
 * STAND-IN for the HMS request to buy one product.
 */
public class PurchaseIntentReq {
    private String productId;
    private int priceType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
