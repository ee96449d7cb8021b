package com.nordevio.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hms.iap.IapClient;
import com.ixvitro.sdk.widget.inputmethod.NumInputMethod;
import com.nordevio.huawei.login.LoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.DatabaseManager;
import app.equation.ExerciseFragment;
import app.iap.SoundPlayer;
import app.practice.CouShiSubject;
import app.practice.IntegrateTestSubject;
import app.practice.MathLessThan10Subject;
import app.practice.MultiplyDivideMode;
import app.practice.PingShiMode;
import app.practice.PoShiMode;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecordStore;
import com.nordevio.huawei.main_menu.MainMenuActivity;
import com.nordevio.huawei.work.WorkActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app tests share: each test starts from a clean install, since Robolectric gives every
 * test a new application while the app's singletons would outlive it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Work screens a test opened: their clocks run on their own timers and are stopped after it. */
    private static final List<WorkActivity> openedWork = new ArrayList<>();

    /**
     * Timers stop first, so no clock tick from this test runs during the next one.
     */
    @After
    public void forgetSingletons() {
        for (WorkActivity work : openedWork) {
            page(work).cancelTimer();
        }
        openedWork.clear();
        // Null when the test never got far enough to open the database.
        if (DatabaseManager.instance != null) {
            DatabaseManager.instance.close();
        }
        // Each cleared instance is built again on first use, against the new application instead
        // of the previous test's one.
        MathLessThan10Subject.instance = null;
        MultiplyDivideMode.instance = null;
        CouShiSubject.instance = null;
        PoShiMode.instance = null;
        PingShiMode.instance = null;
        IntegrateTestSubject.instance = null;
        ChallengeRecordHolder.instance = null;
        ExamRecordStore.instance = null;
        SoundPlayer.instance = null;
        // The trial alarm state is static too; trialCount goes back to zero so every test gets all
        // eight prompts.
        TrialCheckReceiver.alarmManager = null;
        TrialCheckReceiver.pendingIntent = null;
        TrialCheckReceiver.trialCount = 0;
        // Undoes addOwnedPurchase and setEnvReadyStatus from earlier tests.
        IapClient.reset();
    }

    /**
     * On a clean install this ends with the privacy policy dialog showing.
     */
    public static ActivityController<LoginActivity> startApp() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /** Agrees to the policy and grants the permissions, as a user does on a first start. */
    public static LoginActivity agreeAndGrant(ActivityController<LoginActivity> login) {
        LoginActivity activity = login.get();
        // Needs the policy dialog showing; with no dialog shownDialog gives null and this throws
        // NullPointerException.
        shownDialog().findViewById(R.id.button).performClick();
        // Grants exactly what the screen asked for, so changing its permission list needs no
        // change here.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric never answers a permission request by itself; the answer goes back with the
        // screen's own request code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
        return activity;
    }

    /** Clean install to the main menu through the trial, behind the purchase check. */
    public static ActivityController<MainMenuActivity> startTrial() {
        LoginActivity login = agreeAndGrant(startApp());
        // button0 is the Try choice of the purchase offer.
        shownDialog().findViewById(R.id.button0).performClick();
        // The menu is built from the very intent the login screen sent, so it gets the same
        // extras.
        Intent next = waitForStart(login, MainMenuActivity.class);
        // Login has to finish before the menu starts, so its closing work does not run into the
        // menu.
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup();
    }

    /** Waits for the screen to start the given activity, from one of its own threads or not. */
    public static Intent waitForStart(Activity activity, Class<? extends Activity> started) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each call takes one started intent off the queue and skips other screens; it stops
            // at the first match, so later starts stay queued.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(started.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for work the app does on its own threads, then runs what it posted to the screen. */
    public static void waitFor(BooleanSupplier done) {
        // Capped at 60 s, so a condition that never comes fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Tasks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what was posted on the way, even when the condition already held at the first
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a main menu entry and gives the list of the module popup it opens. */
    public static ListView openModule(MainMenuActivity menu, int entry) {
        GridView grid = menu.findViewById(R.id.mainMenuGrid);
        // A freshly built cell stands in for the tapped one, since the popup takes its title from
        // the cell.
        grid.performItemClick(grid.getAdapter().getView(entry, null, grid), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(menu.getWindowManager())).getViews();
        // Newest window first, and only attached lists count, so an earlier closed popup is never
        // returned.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View list = windows.get(i).findViewById(R.id.listView);
            if (list != null && list.isAttachedToWindow()) {
                return (ListView) list;
            }
        }
        throw new AssertionError("no popup menu");
    }

    /** Chooses a module's popup item and gives the screen it starts, if any. */
    public static Intent chooseItem(MainMenuActivity menu, int entry, int item, Class<? extends Activity> started) {
        ListView list = openModule(menu, entry);
        // A null view; the position alone picks the item.
        list.performItemClick(null, item, item);
        return started == null ? null : waitForStart(menu, started);
    }

    /** Chooses a module's popup item and sets up the work screen it starts. */
    public static WorkActivity openWork(MainMenuActivity menu, int entry, int item) {
        return startWork(chooseItem(menu, entry, item, WorkActivity.class));
    }

    public static WorkActivity startWork(Intent work) {
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class, work).setup().get();
        // Kept so forgetSingletons can stop its timer.
        openedWork.add(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static ExerciseFragment page(WorkActivity work) {
        return (ExerciseFragment) work.getSupportFragmentManager().findFragmentById(R.id.workZone);
    }

    /** Presses keys of the number pad, such as "7", "Del" or "Clear". */
    public static void press(WorkActivity work, String... keys) {
        NumInputMethod pad = work.findViewById(R.id.inputMethod);
        for (String key : keys) {
            // Keys are found by their label, so the pad's order can change without touching the
            // tests.
            int position = pad.mNumList.indexOf(key);
            pad.mGridView.performItemClick(null, position, position);
        }
    }

    /** Types one value into each answer box of the question, box by box, on the number pad. */
    public static void fill(WorkActivity work, int... values) {
        List<TextView> boxes = page(work).getAssociatedTextViews();
        // Values go to boxes in order; boxes past the last value keep their text.
        for (int i = 0; i < values.length; i++) {
            // Focus picks the box the pad writes into, and Clear keeps old text from being
            // appended to. Example: 45 presses Clear, "4", "5".
            boxes.get(i).requestFocus();
            press(work, "Clear");
            for (char digit : String.valueOf(values[i]).toCharArray()) {
                press(work, String.valueOf(digit));
            }
        }
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the latest dialog after it is dismissed, so showing is checked too.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static boolean visible(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
