/*
 * Declares the native routine that SdkManager calls with a hashed string and a flag.
 */
package com.ixvitro.sdk.jni;

public class JniInterface {
    public native String getPassword(String str0, String str1);
}
