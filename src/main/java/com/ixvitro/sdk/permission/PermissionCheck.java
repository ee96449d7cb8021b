/*
 * Handles Android runtime permissions. It finds which of the given permissions are not yet granted
 * and requests those with one fixed request code. It then reads the result back. On versions
 * before API 23 every check passes and nothing is requested.
 */
package com.ixvitro.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionCheck {
    public static final int REQUEST_PERMISSION = 1000;

    /**
     * Only results for REQUEST_PERMISSION count, so any other request code gives false; an empty
     * result array gives true.
     */
    public static boolean allPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        return false;
                    }
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    public static boolean checkPermission(Activity activity, String[] arrPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionArray = getDeniedPermissions(activity, arrPermission);
            if ((permissionArray != null) && (permissionArray.length > 0)) {
                activity.requestPermissions(permissionArray, REQUEST_PERMISSION);
                // False means a request is pending; the caller should wait for the permission
                // result and pass it to allPermissionGranted.
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null both when nothing is denied and below API 23, never an empty array.
     */
    public static String[] getDeniedPermissions(Context context, String[] arrPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionList = new ArrayList<>();
            for (String perm : arrPermission) {
                if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(perm);
                }
            }
            if (permissionList.size() > 0) {
                return permissionList.toArray(new String[permissionList.size()]);
            }
        }
        return null;
    }
}
