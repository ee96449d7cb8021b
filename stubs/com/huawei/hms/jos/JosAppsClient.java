package com.huawei.hms.jos;

/**
 * STAND-IN for the HMS app services client; there is no service to start.
 */
public class JosAppsClient {
    public void init() {
    }
}
