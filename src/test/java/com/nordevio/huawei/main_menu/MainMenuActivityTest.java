package com.nordevio.huawei.main_menu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.ixvitro.sdk.widget.dialog.WaitingDialog;
import com.ixvitro.sdk.widget.menu_popup_window.MenuInfo;
import com.nordevio.huawei.AppTestBase;
import com.nordevio.huawei.R;
import com.nordevio.huawei.work.MultiplyTableActivity;
import com.nordevio.huawei.work.WorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.math.lessthan10.LessThan10Table;
import app.practice.IntegrateTestSubject;
import app.practice.challenge.ChallengeRecord;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecordStore;
import app.settings.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuActivityTest extends AppTestBase {

    /**
     * Titles in grid order. An index here is the entry number passed to openModule and chooseItem;
     * Settings is entry 8 and its popup is not tested.
     */
    private static final String[] TITLES = {"Addition within 10", "Subtraction within 10", "Make ten", "Break ten",
            "Level ten", "Times table", "Division", "Mixed within 100", "Settings"};

    @Test
    public void showsTheNineTitlesTheCopyrightWithVersionAndTheLogoAnimation() {
        MainMenuActivity menu = startTrial().get();

        GridView grid = menu.findViewById(R.id.mainMenuGrid);
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(TITLES[i], ((TextView) cell.findViewById(R.id.titleView)).getText().toString());
        }
        assertEquals("Copyright © Nordevio Math_V1.0.202012282",
                ((TextView) menu.findViewById(R.id.copyrightBar)).getText().toString());
        // The logo's first animation is a set; only the number of animations it holds is checked,
        // not their kinds.
        AnimationSet logo = (AnimationSet) shadowOf((View) menu.findViewById(R.id.wholeLogo)).getAnimations().get(0);
        assertEquals(2, logo.getAnimations().size());
    }

    @Test
    public void theContactDialogIsBuiltOnTheFirstTapAndShownAgainLater() {
        MainMenuActivity menu = startTrial().get();
        View contact = menu.findViewById(R.id.note);
        assertEquals("Contact us", ((TextView) contact).getText().toString());

        contact.performClick();
        // The menu keeps the dialog in promptDialog after the first tap, which is how the second
        // tap can be checked to reuse the same object.
        PromptDialog dialog = menu.promptDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Contact us", text(dialog, R.id.titleBar));
        WebView page = (WebView) ((ViewGroup) dialog.getWorkSpace()).getChildAt(0);
        assertEquals("file:///android_asset/contact.html", shadowOf(page).getLastLoadedUrl());

        dialog.dismiss();
        contact.performClick();
        assertSame(dialog, menu.promptDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void eachModuleEntryOpensItsPopupTitledFromTheTappedCell() {
        MainMenuActivity menu = startTrial().get();

        // Entry 7, mixed within 100, lists eight items and the others list six. Each popup is
        // closed before the next opens, because openModule returns the topmost attached list.
        for (int entry = 0; entry < 8; entry++) {
            ListView list = openModule(menu, entry);
            View popup = list.getRootView();
            assertEquals(TITLES[entry], ((TextView) popup.findViewById(R.id.title)).getText().toString());
            assertEquals(entry == 7 ? 8 : 6, list.getAdapter().getCount());
            for (int item = 0; item < list.getAdapter().getCount(); item++) {
                View row = list.getAdapter().getView(item, null, list);
                assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
                assertTrue(((TextView) row.findViewById(R.id.title)).getText().length() > 0);
                assertTrue(((TextView) row.findViewById(R.id.summary)).getText().length() > 0);
                assertEquals("Enter", ((TextView) row.findViewById(R.id.note)).getText().toString());
            }
            popup.findViewById(R.id.btClose).performClick();
        }
    }

    @Test
    public void summariesCountTheRecordsAndCapTheExamSizeAtThePool() {
        MainMenuActivity menu = startTrial().get();
        // Each call opens a new popup because summary closes the previous one; on a new trial
        // every count starts at 0.
        assertEquals("0 challenge records", summary(openModule(menu, 0), 3));
        assertEquals("20 questions against the clock", summary(openModule(menu, 0), 4));
        assertEquals("0 exams taken", summary(openModule(menu, 0), 5));

        // Two challenge records and one exam record are written straight into the stores under
        // MathLessThan10 and plus, the keys the addition entry reads.
        for (int i = 0; i < 2; i++) {
            ChallengeRecord record = new ChallengeRecord();
            record.nickname = "Kid";
            record.score = i;
            record.timestamp = String.valueOf(1000 + i);
            ChallengeRecordHolder.getInstance().store.insertRecord(record, "MathLessThan10", "plus");
        }
        ExamRecordStore.getInstance().insertExamRecord(80, "2000", "MathLessThan10", "plus");
        // The requested exam sizes are larger than the pools, so the summaries show the pool sizes
        // instead. For addition within 10, 60 requested against a pool of 45 gives 45; for make
        // ten the same 60 gives 28.
        AppUtils.prefs.edit().putInt("plus_question_sum", 60).putInt("cou_shi_question_sum", 60)
                .putInt("integrate_test_question_sum", 600).commit();

        ListView plus = openModule(menu, 0);
        assertEquals("2 challenge records", summary(plus, 3));
        assertEquals("45 questions against the clock", summary(plus, 4));
        assertEquals("1 exams taken", summary(plus, 5));
        // Subtraction still shows 0 records, so the records written above are counted only for
        // their own type.
        assertEquals("0 challenge records", summary(openModule(menu, 1), 3));
        assertEquals("28 questions against the clock", summary(openModule(menu, 2), 4));
        LessThan10Table pools = IntegrateTestSubject.getInstance().dataStore;
        // The mixed pools are counted from the database at run time, so the expected texts follow
        // whatever the seeding wrote.
        assertEquals(pools.countByType("integrate_plus") + " addition questions within 100", summary(openModule(menu, 7), 1));
        assertEquals(pools.countByType("integrate_plus_minus") + " mixed questions within 100", summary(openModule(menu, 7), 6));
        assertEquals("0 mixed exams taken", summary(openModule(menu, 7), 7));
    }

    @Test
    public void choosingAnItemShowsTheWaitingDialogAndStartsTheWork() {
        MainMenuActivity menu = startTrial().get();
        ListView list = openModule(menu, 5);

        // The waiting dialog is read right after the tap, before waitForStart runs the main
        // looper. The last line then waits until the dialog has closed.
        list.performItemClick(null, 4, 4);
        Dialog waiting = shownDialog();
        assertTrue(waiting instanceof WaitingDialog);
        Intent work = waitForStart(menu, WorkActivity.class);

        assertEquals("Times table/Exam", work.getStringExtra("title"));
        assertEquals("MultiplyDivide", work.getStringExtra("module"));
        assertEquals("multiplication", work.getStringExtra("type"));
        assertEquals(2, work.getIntExtra("opt", -1));
        waitFor(() -> !waiting.isShowing());
    }

    @Test
    public void explanationsShowTheTextNotesOrThePages() {
        MainMenuActivity menu = startTrial().get();
        // Entries 0, 1 and 6 explain with a text message. Entries 2 to 4 load an HTML page chosen
        // for the entry and use the grid title as the dialog title.
        int[] textEntries = {0, 1, 6};
        int[] texts = {R.string.explain_less10_plus, R.string.explain_less10_minus, R.string.explain_division};
        for (int i = 0; i < textEntries.length; i++) {
            PromptDialog dialog = explanation(menu, textEntries[i]);
            assertEquals("Explanation", text(dialog, R.id.titleBar));
            assertEquals(menu.getString(texts[i]), text(dialog, R.id.msg));
            dialog.dismiss();
        }
        String[] pages = {"cou_shi", "po_shi", "ping_shi"};
        for (int i = 0; i < pages.length; i++) {
            PromptDialog dialog = explanation(menu, 2 + i);
            assertEquals(TITLES[2 + i], text(dialog, R.id.titleBar));
            WebView page = (WebView) ((ViewGroup) dialog.getWorkSpace()).getChildAt(0);
            assertEquals("file:///android_asset/" + pages[i] + ".html", shadowOf(page).getLastLoadedUrl());
            dialog.dismiss();
        }
    }

    @Test
    public void theTimesExplanationOpensTheTableWhosePicturesSwitchViews() {
        MainMenuActivity menu = startTrial().get();
        // Item 0 of the times-table entry starts MultiplyTableActivity instead of showing a
        // dialog.
        Intent table = chooseItem(menu, 5, 0, MultiplyTableActivity.class);
        MultiplyTableActivity screen = Robolectric.buildActivity(MultiplyTableActivity.class, table).setup().get();
        assertEquals(View.VISIBLE, screen.smallView.getVisibility());
        assertEquals(View.GONE, screen.bigView.getVisibility());

        // The two switch buttons toggle the screen between the small and the big view, with one
        // shown and the other GONE.
        screen.smallSwitchButton.performClick();
        assertEquals(View.GONE, screen.smallView.getVisibility());
        assertEquals(View.VISIBLE, screen.bigView.getVisibility());
        screen.bigSwitchButton.performClick();
        assertEquals(View.VISIBLE, screen.smallView.getVisibility());
        assertEquals(View.GONE, screen.bigView.getVisibility());
    }

    /**
     * Item 0 of a module is its explanation. chooseItem gets null because no activity start is
     * awaited, and waitFor polls until the PromptDialog is showing.
     */
    private static PromptDialog explanation(MainMenuActivity menu, int entry) {
        chooseItem(menu, entry, 0, null);
        waitFor(() -> shownDialog() instanceof PromptDialog);
        return (PromptDialog) shownDialog();
    }

    /**
     * Reads the summary from the adapter's MenuInfo item rather than from a row view, then closes
     * the popup so the next openModule cannot return this one.
     */
    private static String summary(ListView list, int item) {
        String summary = ((MenuInfo) list.getAdapter().getItem(item)).summary;
        list.getRootView().findViewById(R.id.btClose).performClick();
        return summary;
    }
}
