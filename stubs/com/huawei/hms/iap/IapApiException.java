package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/**
 * STAND-IN for the HMS in-app purchase failure, carrying the status that tells why.
 */
public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super("IAP status " + status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
