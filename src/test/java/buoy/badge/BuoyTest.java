/*
 * Checks the buoy pieces at xhdpi, where one dp is two pixels. It covers BadgeView's sizing,
 * placement and moves between targets, what HideGuideClickListener does on a click, and that the
 * context dialog listeners close their activity. The guide helper builds a frame holding only the
 * remind check box, ticked or clear, for the listener to read.
 */
package buoy.badge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.game.a_2;
import com.huawei.hms.game.f0;
import com.huawei.hms.game.l;
import com.nordevio.huawei.AppTestBase;
import com.nordevio.huawei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "xhdpi")
public class BuoyTest extends AppTestBase {

    @Test
    public void theBadgeIsSizedInDpShowsTheRedDotAndSitsOnTopOfItsTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);
        row.addView(new TextView(activity));
        row.addView(first, new LinearLayout.LayoutParams(96, 48));
        row.addView(second);
        BadgeParams params = new BadgeParams();
        // Width 12 and height 10, then right 2, left 0, top 3 and bottom 1 margins, all in dp, in
        // the order toString prints them.
        params.setParams(12, 10, 2, 0, 3, 1);
        assertEquals("FloatWindowBadgeParams[width=12,height=10,rightMargin=2,leftMargin=0,topMargin=3,bottomMargin=1",
                params.toString());

        BadgeView badge = new BadgeView(activity);
        badge.initBadge(params);
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) badge.getLayoutParams();
        // Each dp value doubles here: 12 by 10 dp gives 24 by 20 px, and margins 2, 3 and 1 give
        // 4, 6 and 2.
        assertEquals(24, placed.width);
        assertEquals(20, placed.height);
        assertEquals(4, placed.rightMargin);
        assertEquals(6, placed.topMargin);
        assertEquals(2, placed.bottomMargin);
        assertEquals(Gravity.TOP | Gravity.RIGHT, badge.getBadgeGravity());
        assertEquals(R.drawable.c_buoycircle_red_dot, shadowOf(badge.getBackground()).getCreatedFromResId());

        // The target is wrapped in a FrameLayout at the target's own index in the row. The frame
        // takes the target's 96 px width, the target is set to fill the frame, and the badge
        // becomes the frame's second child.
        badge.setTargetView(first);
        ViewGroup frame = (ViewGroup) row.getChildAt(1);
        assertTrue(frame instanceof FrameLayout);
        assertEquals(96, frame.getLayoutParams().width);
        assertSame(first, frame.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, first.getLayoutParams().width);
        assertSame(badge, frame.getChildAt(1));

        // Re-targeting takes the badge out of the first frame, leaving the first view alone there,
        // and wraps the third view the same way.
        badge.setTargetView(second);
        assertEquals(1, frame.getChildCount());
        assertSame(badge, ((ViewGroup) row.getChildAt(2)).getChildAt(1));

        // With 30 by 30 dp and a left margin of 5, the margins become 10 and 0 px but the width
        // stays at 24 px.
        badge.setBadgeCount("5");
        badge.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
        params.setParams(30, 30, 0, 5, 0, 0);
        badge.setBadgeLayoutParams(params);
        placed = (FrameLayout.LayoutParams) badge.getLayoutParams();
        assertEquals("5", badge.getText().toString());
        assertEquals(Gravity.TOP | Gravity.LEFT, badge.getBadgeGravity());
        assertEquals(10, placed.leftMargin);
        assertEquals(0, placed.rightMargin);
        assertEquals(24, placed.width);
    }

    @Test
    public void theHideGuideHidesTheBuoyClosesTheActivityAndRemembersTheRemindBox() {
        // Runs once with the remind box clear and once ticked; hide_guide_remind is saved as the
        // opposite of the box.
        for (boolean ticked : new boolean[]{false, true}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            a_2 buoy = new a_2();
            new HideGuideClickListener(guide(activity, ticked), activity, buoy)
                    .onClick(null, DialogInterface.BUTTON_POSITIVE);

            assertEquals(2, l.a().buoyState);
            assertFalse(buoy.shown);
            assertTrue(activity.isFinishing());
            assertEquals(!ticked, activity.getSharedPreferences("game_buoy", Context.MODE_PRIVATE)
                    .getBoolean("hide_guide_remind", true));
        }

        // An activity that reports the game centre's package is left open, and no buoy is given.
        Activity gameCentre = Robolectric.buildActivity(GameCentreActivity.class).setup().get();
        new HideGuideClickListener(guide(gameCentre, false), gameCentre, null).onClick(null, 0);
        assertFalse(gameCentre.isFinishing());
    }

    @Test
    public void theBuoyDialogsCloseTheirActivityOnAClickOrACancel() {
        // Both the click and the cancel act through the main looper, which is idled before the
        // check.
        Activity clicked = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(clicked)
                .setPositiveButton("OK", new ContextDialogClickListener(clicked)).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked.isFinishing());

        Activity cancelled = Robolectric.buildActivity(Activity.class).setup().get();
        new AlertDialog.Builder(cancelled).setOnCancelListener(new ContextDialogCancelListener(cancelled)).show().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
    }

    private static View guide(Activity activity, boolean ticked) {
        CheckBox remind = new CheckBox(activity);
        remind.setId(f0.c("game_id_buoy_hide_guide_remind"));
        remind.setChecked(ticked);
        FrameLayout guide = new FrameLayout(activity);
        guide.addView(remind);
        return guide;
    }

    /**
     * Only the package name differs from a plain activity.
     */
    public static class GameCentreActivity extends Activity {
        @Override
        public String getPackageName() {
            return "com.huawei.gamebox";
        }
    }
}
