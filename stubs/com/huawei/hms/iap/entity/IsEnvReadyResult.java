package com.huawei.hms.iap.entity;

/**
 * STAND-IN for the HMS answer that the purchase environment is ready.
 */
public class IsEnvReadyResult {
}
