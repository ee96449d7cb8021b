/*
 * Drives the settings screen from the main menu under Robolectric and checks its pickers. Each
 * module has a question-count picker and a seconds-per-question picker, each with asserted
 * defaults and ranges. Their arrow buttons step by one and wrap between the ends, and each change
 * is saved to AppUtils, so the next exam opened from the menu uses the new length and clock.
 */
package com.nordevio.huawei.work;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.sdk.widget.num_picker.NumPicker;
import com.nordevio.huawei.AppTestBase;
import com.nordevio.huawei.R;
import com.nordevio.huawei.main_menu.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.equation.ExerciseFragment;
import app.settings.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends AppTestBase {

    /**
     * Expected largest question count for each of the first seven modules, in panel order; the
     * eighth module's limit is read from AppUtils instead.
     */
    private static final int[] POOLS = {45, 45, 28, 36, 36, 81, 81};

    /**
     * Clicks the grid tile at position 8, takes the Intent the menu fired for SettingsActivity and
     * runs that activity through setup(), so the pickers exist before a test reads them.
     */
    private static SettingsActivity openSettings(MainMenuActivity menu) {
        GridView grid = menu.findViewById(R.id.mainMenuGrid);
        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
        Intent settings = waitForStart(menu, SettingsActivity.class);
        return Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    }

    @Test
    public void listsEachModuleWithItsCountAndTimeRanges() {
        SettingsActivity settings = openSettings(startTrial().get());

        assertEquals("Settings", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        LinearLayout panel = settings.findViewById(R.id.settingsPannel);
        assertEquals(8, panel.getChildCount());
        String[] types = settings.getResources().getStringArray(R.array.settingsTypes);
        for (int i = 0; i < 8; i++) {
            assertEquals(types[i], ((TextView) panel.getChildAt(i).findViewById(R.id.typeTitle)).getText().toString());
            // Pickers come in pairs per module: index 2i holds the question count and 2i+1 the
            // seconds per question.
            NumPicker count = settings.numPickers[i * 2];
            NumPicker time = settings.numPickers[i * 2 + 1];
            int pool = i < 7 ? POOLS[i] : AppUtils.getMaxQuestionCount("integrate_test");
            assertEquals(20, count.getVal());
            assertEquals(10, count.mMinVal);
            assertEquals(pool, count.mMaxVal);
            assertEquals(10, time.getVal());
            assertEquals(3, time.mMinVal);
            assertEquals(60, time.mMaxVal);
        }
    }

    @Test
    public void theArrowsStepWrapAtTheEndsAndSaveEachChange() {
        SettingsActivity settings = openSettings(startTrial().get());
        // Picker 1 is the first module's time, saved under "plus". From the default 10, seven left
        // steps reach the minimum 3, the eighth wraps to 60, and a right step from 60 wraps back
        // to 3.
        NumPicker time = settings.numPickers[1];

        for (int i = 0; i < 7; i++) {
            time.mBtLeft.performClick();
        }
        assertEquals(3, time.getVal());
        assertEquals(3, AppUtils.getQuestionTime("plus"));
        time.mBtLeft.performClick();
        assertEquals(60, time.getVal());
        assertEquals(60, AppUtils.getQuestionTime("plus"));
        time.mBtRight.performClick();
        assertEquals(3, AppUtils.getQuestionTime("plus"));

        // Picker 4 is the third module's count ("cou_shi", 10 to 28). Eight right steps take 20 to
        // 28 and the ninth wraps to 10, while the first module's count stays at 20.
        NumPicker count = settings.numPickers[4];
        for (int i = 0; i < 8; i++) {
            count.mBtRight.performClick();
        }
        assertEquals(28, AppUtils.getQuestionSum("cou_shi"));
        count.mBtRight.performClick();
        assertEquals(10, AppUtils.getQuestionSum("cou_shi"));
        assertEquals(20, AppUtils.getQuestionSum("plus"));
    }

    @Test
    public void theNextExamUsesTheSavedLengthAndClockAndGoBackCloses() {
        MainMenuActivity menu = startTrial().get();
        SettingsActivity settings = openSettings(menu);
        // Ten left steps take the count from 20 to 10 and seven take the time from 10 to 3, so the
        // exam below must have 10 questions and a 10 × 3 = 30 second clock.
        for (int i = 0; i < 10; i++) {
            settings.numPickers[0].mBtLeft.performClick();
        }
        for (int i = 0; i < 7; i++) {
            settings.numPickers[1].mBtLeft.performClick();
        }
        settings.findViewById(R.id.goBack).performClick();
        assertTrue(settings.isFinishing());

        ExerciseFragment exam = page(openWork(menu, 0, 4));
        assertEquals(10, exam.questions.size());
        assertEquals(30, exam.timeClock.mMaxTime);
    }
}
