package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * STAND-IN for the products the HMS product query found.
 */
public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
