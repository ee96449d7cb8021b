/*
 * Unlike HMS, keeps no currency, name or description.
 */
package com.huawei.hms.iap.entity;

/**
 * STAND-IN for a product on offer.
 */
public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final String price;

    public ProductInfo(String productId, int priceType, String price) {
        this.productId = productId;
        this.priceType = priceType;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPrice() {
        return price;
    }
}
