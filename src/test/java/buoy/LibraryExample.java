/*
 * Prints what the library pieces do inside a Robolectric activity at xhdpi. It places a badge over
 * a 96 by 96 px text view, prints PackageUtils' answers for the app's own package and for a
 * missing one, and reports whether SdkManager has its native interface. It prints only and asserts
 * nothing.
 */
package buoy;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.packageinfo.PackageUtils;
import buoy.badge.BadgeParams;
import buoy.badge.BadgeView;

/**
 * The README's example of the library pieces: a badge on a view, package info and the SDK without
 * its native library. Run it with the README's example command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LibraryExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        TextView icon = new TextView(activity);
        row.addView(icon, 96, 96);
        activity.setContentView(row);

        BadgeParams params = new BadgeParams();
        // The arguments are width, height, then right, left, top and bottom margins in dp, the
        // order BuoyTest's toString check shows; at xhdpi each dp becomes 2 px, so 12 dp prints as
        // 24.
        params.setParams(12, 12, 2, 0, 2, 0);
        BadgeView badge = new BadgeView(activity);
        badge.initBadge(params);
        badge.setTargetView(icon);
        badge.setBadgeCount("3");
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) badge.getLayoutParams();
        System.out.println("Badge " + params + " is " + placed.width + "x" + placed.height
                + " px, showing \"" + badge.getText() + "\" over the icon in a " + badge.getParent().getClass().getSimpleName());

        String app = activity.getPackageName();
        System.out.println(app + " installed: " + PackageUtils.isInstalled(app)
                + ", version \"" + PackageUtils.getVersionName(app) + "\"");
        System.out.println("com.example.missing installed: " + PackageUtils.isInstalled("com.example.missing"));
        // A null native interface is printed as the library not being loaded, and everything above
        // still runs.
        System.out.println("libZzyJni loaded: " + (SdkManager.mJniInterface != null));
    }
}
