/*
 * Checks PackageUtils against a package installed in Robolectric's shadow package manager. An
 * installed package reports true and its version name; a missing one reports false and an empty
 * version. Once AppGlobals.context is cleared, both answers fall back to false and empty, so
 * PackageUtils reads through that context.
 */
package app.packageinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.nordevio.huawei.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import base.app.kit.AppGlobals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackageUtilsTest extends AppTestBase {

    @Test
    public void answersForAnInstalledAndAMissingPackageThroughTheAppContext() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionName = "2.3.1";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

        assertTrue(PackageUtils.isInstalled("com.example.game"));
        assertEquals("2.3.1", PackageUtils.getVersionName("com.example.game"));
        assertFalse(PackageUtils.isInstalled("com.example.missing"));
        assertEquals("", PackageUtils.getVersionName("com.example.missing"));

        // From here on there is no app context, and the installed package reads as missing.
        AppGlobals.context = null;
        assertFalse(PackageUtils.isInstalled("com.example.game"));
        assertEquals("", PackageUtils.getVersionName("com.example.game"));
    }
}
