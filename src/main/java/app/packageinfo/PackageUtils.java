/*
 * Answers whether another package is installed and what its version name is, using the shared
 * static context in AppGlobals. Each method returns false or an empty string when that context is
 * missing or any lookup throws, logging instead of propagating.
 */
package app.packageinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import base.app.kit.AppGlobals;

import java.util.Iterator;
import java.util.List;

public class PackageUtils {

    public static boolean isInstalled(String packageName) {
        Context context = AppGlobals.context;
        // Without the global context no lookup is possible, and callers cannot tell this case from
        // an absent package.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);
            if (installedApplications != null) {
                Iterator<ApplicationInfo> it = installedApplications.iterator();
                while (it.hasNext()) {
                    // Exact, case-sensitive match, scanned linearly over every installed app.
                    if (it.next().packageName.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        catch (Exception e) {
            Log.i("PackageUtils", "exception");
        }
        catch (Throwable throwable) {
            Log.i("PackageUtils", "throwable");
        }
        return false;
    }

    public static String getVersionName(String packageName) {
        Context context = AppGlobals.context;
        if (context == null) {
            return "";
        }
        try {
            // A package without a declared versionName yields null here, not an empty string.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.i("PackageUtils", "getVersion NameNotFoundException : " + e.getMessage());
        }
        catch (Exception e) {
            Log.i("PackageUtils", "getVersion: " + e.getMessage());
        }
        catch (Throwable throwable) {
            Log.i("PackageUtils", "throwable");
        }
        return "";
    }
}
