package com.huawei.agconnect.crash;

/**
 * STAND-IN for the AppGallery Connect crash service: collects nothing.
 */
public class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    /**
     * This ignores the flag; AGConnect turns crash collection on or off with it.
     */
    public void enableCrashCollection(boolean enable) {
    }
}
