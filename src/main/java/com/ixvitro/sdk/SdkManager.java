/*
 * Derives a 16-character password string, either from a number and a mobile string or from one
 * account split in half. The two parts are reversed and joined, then hashed with MD5. The hex
 * digest and a flag go to a native routine from a library loaded when the class is first
 * initialised. That routine's result is hashed again and reversed, and the first 16 characters are
 * kept. A lazily created shared instance and a static context set through init are kept for
 * callers.
 */
package com.ixvitro.sdk;

import android.content.Context;

import com.ixvitro.sdk.jni.JniInterface;

import java.security.MessageDigest;

public class SdkManager {
    public final static int MIN_ACCOUNT_LEN = 11; //账号最短长度
    public static final String FLAG_MATH = "Math";

    public static SdkManager mSdkManager;
    public static Context mContext;
    public static JniInterface mJniInterface;

    static {
        // If the native library or the interface cannot be loaded, the field is left null instead
        // of letting class initialisation fail.
        try {
            //动态库
            System.loadLibrary("ZzyJni");   //libZzyJni.so
            mJniInterface = new JniInterface();
        } catch (Exception | UnsatisfiedLinkError e) {
            mJniInterface = null;
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static SdkManager getInstance() {
        // Locking on the class object lets only one thread create the instance, even when several
        // call this first at the same time.
        synchronized (SdkManager.class) {
            if (mSdkManager == null)
                mSdkManager = new SdkManager();
        }
        return mSdkManager;
    }

    /**
     * Writes each byte as two lowercase hex digits, so a 16-byte MD5 digest becomes 32 characters,
     * e.g. byte 0x0A becomes "0a".
     */
    private String getMd5String(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff maps negative bytes to 0..255, so -1 becomes "ff" instead of a
            // sign-extended value.
            int j = digest[i] & 0xff;
            String hex = Integer.toHexString(j);
            if (hex.length() == 1)
                sb.append("0");
            sb.append(hex);
        }
        return sb.toString();
    }

    public static void init(Context context) {
        mContext = context;
    }

    public String getPassword(String strNumber, String strMobile, String flag) {
        // Each part is reversed on its own before joining, e.g. number "123" and mobile "45" give
        // "32154".
        StringBuffer sbTmp1 = new StringBuffer(strNumber).reverse();
        StringBuffer sbTmp2 = new StringBuffer(strMobile).reverse();
        StringBuffer sbTmp = sbTmp1.append(sbTmp2);
        String strTmp1 = getMd5String(sbTmp.toString());

        //jni
        String strTmp2 = getMd5String(mJniInterface.getPassword(strTmp1, flag));

        // Clears the joined buffer and reuses it for the reversed second hex digest; the result is
        // the last 16 hex characters of that digest, in reverse order.
        sbTmp.delete(0, sbTmp.length()).append(strTmp2).reverse();
        return sbTmp.substring(0, 16);
    }

    /**
     * Hashes the string's bytes in the platform default charset; on any exception the stack trace
     * is printed and an empty string is returned.
     */
    private String getMd5String(String sbMd5) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("md5");
            byte[] bytes = sbMd5.getBytes();
            digest.update(bytes);
            return getMd5String(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //前半段与后半段分别作为两部分
    public String getPassword(String strAccount, String flag) {
        // For an odd length the second part gets the extra character, e.g. "abcde" splits into
        // "ab" and "cde".
        int half = strAccount.length() / 2;
        return getPassword(strAccount.substring(0, half), strAccount.substring(half), flag);
    }
}
