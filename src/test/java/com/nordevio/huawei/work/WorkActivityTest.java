/*
 * Tests WorkActivity end to end under Robolectric. A test opens the main menu and picks a module
 * entry and a mode: 1 exercise, 2 challenge, 3 challenge records, 4 exam, 5 exam records. It then
 * types on the number pad, presses the action buttons and reads the dialogs that follow. Results
 * are saved through ChallengeRecordHolder and ExamRecordStore, and those rows later feed the
 * ranking, the record list and the correction run. The diagram modules repeat these checks with
 * four answer boxes.
 */
package com.nordevio.huawei.work;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvitro.sdk.widget.dialog.ChoiceDialog;
import com.ixvitro.sdk.widget.dialog.ConfirmDialog;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.ixvitro.sdk.widget.dialog.RecordDialog;
import com.ixvitro.sdk.widget.dialog.WaitingDialog;
import com.nordevio.huawei.AppTestBase;
import com.nordevio.huawei.R;
import com.nordevio.huawei.main_menu.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

import app.database.challenge.ChallengeRecordDao;
import app.equation.ExerciseFragment;
import app.iap.SoundPlayer;
import app.practice.challenge.ChallengeRecord;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecord;
import app.practice.exam.ExamRecordStore;
import app.practice.exam.ExamError;
import app.settings.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkActivityTest extends AppTestBase {

    /**
     * Expected answer of the question now on screen; adding 1 or 3 to it gives the wrong answers
     * used below.
     */
    private static int answerOf(ExerciseFragment page) {
        return AppUtils.evaluateExpression(page.questions.get(page.currentIndex));
    }

    /**
     * bt0 submits: a single answer in exercise and challenge mode, the whole paper in exam and
     * correction mode.
     */
    private static void check(WorkActivity work) {
        work.findViewById(R.id.bt0).performClick();
    }

    @Test
    public void theExerciseTakesAnswersFromThePadAndChecksThem() {
        WorkActivity work = openWork(startTrial().get(), 0, 1);
        ExerciseFragment page = page(work);
        // An exercise holds the module's whole pool, 45 for the first module, even though the
        // saved question count defaults to 20.
        assertEquals(45, page.questions.size());
        TextView box = page.getAssociatedTextViews().get(0);

        press(work, "1", "2");
        assertEquals("12", box.getText().toString());
        press(work, "Del");
        assertEquals("1", box.getText().toString());
        press(work, "Clear");
        assertEquals("", box.getText().toString());

        // A wrong answer plays the error sound and opens a dialog with its custom view shown; its
        // button still moves on to question index 1.
        fill(work, answerOf(page) + 1);
        check(work);
        ConfirmDialog wrong = (ConfirmDialog) shownDialog();
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.customView).getVisibility());
        assertTrue(shadowOf(SoundPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.error));
        wrong.findViewById(R.id.button).performClick();
        assertEquals(1, page.currentIndex);

        HashSet<String> pool = new HashSet<>(page.questions);
        // Answering the other 44 right walks through the pool. After the last question the index
        // returns to 0 with the same questions, compared as a set so their order is not checked.
        for (int i = 1; i < 45; i++) {
            fill(work, answerOf(page));
            check(work);
            Dialog right = shownDialog();
            assertEquals(View.GONE, right.findViewById(R.id.customView).getVisibility());
            right.findViewById(R.id.button).performClick();
        }
        assertTrue(shadowOf(SoundPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.right));
        assertEquals(0, page.currentIndex);
        assertEquals(pool, new HashSet<>(page.questions));
    }

    @Test
    public void theChallengeCountsDownEndsOnTheFirstWrongAnswerOrTimeOutAndRanksTheNicknames() {
        MainMenuActivity menu = startTrial().get();
        chooseItem(menu, 0, 3, null);
        // With no saved challenge, the records item shows a toast instead of a ranking.
        waitFor(() -> "No challenge records yet.".equals(ShadowToast.getTextOfLatestToast()));

        WorkActivity work = openWork(menu, 0, 2);
        ExerciseFragment page = page(work);
        // A challenge opens behind a countdown dialog with the equations hidden; the clock appears
        // only after it, with a 60-second maximum.
        assertTrue(shownDialog() instanceof WaitingDialog);
        assertEquals(View.INVISIBLE, page.equationZone.getVisibility());
        waitFor(() -> page.timeClock.getVisibility() == View.VISIBLE);
        assertEquals(60, page.timeClock.mMaxTime);
        for (int i = 0; i < 2; i++) {
            fill(work, answerOf(page));
            check(work);
        }
        // The note shows the number of the question now asked, so after two right answers it reads
        // 3.
        assertEquals("3", page.noteView.getText().toString());
        fill(work, answerOf(page) + 1);
        check(work);
        // The first wrong answer ends the run and reports the streak before it, 2 here; closing
        // the dialog finishes the activity.
        RecordDialog over = (RecordDialog) shownDialog();
        assertEquals("You answered 2 questions right in a row.", text(over, R.id.msg));
        over.findViewById(R.id.button).performClick();
        assertTrue(work.isFinishing());

        WorkActivity again = openWork(menu, 0, 2);
        waitFor(() -> page(again).timeClock.getVisibility() == View.VISIBLE);
        fill(again, answerOf(page(again)));
        check(again);
        // Zeroing the clock's current time forces the time-out, which ends the run with its one
        // right answer.
        page(again).timeClock.mCurTime = 0;
        waitFor(() -> shownDialog() instanceof RecordDialog);
        RecordDialog timeOver = (RecordDialog) shownDialog();
        assertEquals("You answered 1 questions right in a row.", text(timeOver, R.id.msg));
        // Only this run gets a typed nickname. The earlier record of 2, saved without one, shows
        // as "Little chick" and ranks first, ahead of Ann's 1.
        timeOver.mNickName.setText("Ann");
        timeOver.findViewById(R.id.button).performClick();

        chooseItem(menu, 0, 3, null);
        waitFor(() -> shownDialog() instanceof PromptDialog);
        ListView ranking = (ListView) ((ViewGroup) ((PromptDialog) shownDialog()).getWorkSpace()).getChildAt(0);
        assertEquals(2, ranking.getAdapter().getCount());
        View best = ranking.getAdapter().getView(0, null, ranking);
        assertEquals("Little chick", ((TextView) best.findViewById(R.id.nickname)).getText().toString());
        assertEquals("2", ((TextView) best.findViewById(R.id.record)).getText().toString());
        View next = ranking.getAdapter().getView(1, null, ranking);
        assertEquals("Ann", ((TextView) next.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void theRankingKeepsTheTenBestScores() {
        startTrial();
        ChallengeRecordDao store = ChallengeRecordHolder.getInstance().store;
        for (int score = 1; score <= 11; score++) {
            ChallengeRecord record = new ChallengeRecord();
            // The first ten records score 11 to 20 and the eleventh scores 0, all under the same
            // keys. The query must drop the 0 and return the ten highest, best first.
            record.score = score == 11 ? 0 : score + 10;
            record.timestamp = String.valueOf(1000 + score);
            record.nickname = "N" + score;
            store.insertRecord(record, "MathLessThan10", "plus");
        }
        ArrayList<ChallengeRecord> ranking = store.queryChallengeRecords("MathLessThan10", "plus");
        assertEquals(10, ranking.size());
        assertEquals(20, ranking.get(0).score);
        assertEquals(11, ranking.get(9).score);
    }

    @Test
    public void aChallengeLeftDuringItsCountDownStaysStopped() throws InterruptedException {
        MainMenuActivity menu = startTrial().get();
        // The controller is kept so the activity can be paused, stopped and destroyed while the
        // countdown dialog is still up.
        ActivityController<WorkActivity> work = Robolectric.buildActivity(WorkActivity.class,
                chooseItem(menu, 0, 2, WorkActivity.class)).setup();
        ExerciseFragment page = page(work.get());
        assertTrue(shownDialog() instanceof WaitingDialog);
        work.pause().stop().destroy();

        // Waiting past the countdown and then running what the main looper has queued lets any
        // delayed start run. The equations must stay hidden and the clock must have no timer.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page.equationZone.getVisibility());
        assertNull(page.timeClock.mTimer);
    }

    @Test
    public void aConfigurationChangeKeepsTheExamsProgress() {
        MainMenuActivity menu = startTrial().get();
        ActivityController<WorkActivity> exam = Robolectric.buildActivity(WorkActivity.class,
                chooseItem(menu, 0, 4, WorkActivity.class)).setup();
        ExerciseFragment page = page(exam.get());
        String first = String.valueOf(answerOf(page));
        fill(exam.get(), answerOf(page));
        // bt1 moves to the next question, keeping the first typed answer in page.answers.
        exam.get().findViewById(R.id.bt1).performClick();

        Configuration larger = new Configuration(exam.get().getResources().getConfiguration());
        larger.fontScale = 1.3f;
        // A font-scale change is a configuration change. The same fragment object must come back,
        // keeping the first answer and position 2 of the default 20.
        exam.configurationChange(larger);
        assertSame(page, page(exam.get()));
        assertEquals(first, page.answers[0]);
        assertEquals("2/20", note(page));
        exam.pause().stop().destroy();
    }

    /**
     * Progress text, which reads "current/total" in exam mode.
     */
    private static String note(ExerciseFragment page) {
        return page.noteView.getText().toString();
    }

    @Test
    public void theExamMovesKeepingAnswersAndSavesTheScoreWithEachWrongAnswer() {
        // Saving 15 as the first module's count makes a 15-question exam with a 15 × 10 = 150
        // second clock at the default 10 seconds each.
        AppUtils.prefs.edit().putInt("plus_question_sum", 15).commit();
        MainMenuActivity menu = startTrial().get();
        WorkActivity work = openWork(menu, 0, 4);
        ExerciseFragment page = page(work);
        assertEquals(15, page.questions.size());
        assertEquals(150, page.timeClock.mMaxTime);
        assertEquals("1/15", note(page));

        // bt2 goes back; on the first question it only shows a toast.
        work.findViewById(R.id.bt2).performClick();
        assertEquals("This is the first question.", ShadowToast.getTextOfLatestToast());
        fill(work, answerOf(page));
        work.findViewById(R.id.bt1).performClick();
        assertEquals("2/15", note(page));
        String second = page.questions.get(1);
        // The second question gets answer + 3, a wrong value later saved as typed. Going back
        // shows the first answer still in its box.
        fill(work, answerOf(page) + 3);
        work.findViewById(R.id.bt2).performClick();
        assertEquals(String.valueOf(AppUtils.evaluateExpression(page.questions.get(0))),
                page.getAssociatedTextViews().get(0).getText().toString());
        // From index 1, fourteen bt1 steps stop at the last of 15 questions; a further step only
        // shows a toast.
        for (int i = 0; i < 14; i++) {
            work.findViewById(R.id.bt1).performClick();
        }
        assertEquals("15/15", note(page));
        work.findViewById(R.id.bt1).performClick();
        assertEquals("This is the last question.", ShadowToast.getTextOfLatestToast());
        fill(work, answerOf(page));

        check(work);
        RecordDialog over = (RecordDialog) shownDialog();
        // Two right of 15 gives 2 × 100 / 15 = 13.3, shown as score 13. The 12 questions never
        // answered count as wrong along with the second one.
        assertEquals("Questions: 15, right: 2, wrong: 13. Score: 13", text(over, R.id.msg));
        over.findViewById(R.id.button).performClick();
        waitFor(work::isFinishing);

        // One exam record holds that score, and one error row per wrong question (13) is keyed by
        // the record's timestamp. The second question's row keeps the typed wrong answer.
        ArrayList<ExamRecord> exams = ExamRecordStore.getInstance().queryExamRecords("MathLessThan10", "plus");
        assertEquals(1, exams.size());
        assertEquals(13, exams.get(0).score);
        ArrayList<ExamError> errors = ExamRecordStore.getInstance().queryExamErrors(exams.get(0).timestamp);
        assertEquals(13, errors.size());
        boolean kept = false;
        for (ExamError error : errors) {
            kept |= error.equation.equals(second) && error.answer.equals(String.valueOf(AppUtils.evaluateExpression(second) + 3));
        }
        assertTrue(kept);

        ExerciseFragment timed = page(openWork(menu, 0, 4));
        timed.timeClock.mCurTime = 0;
        // The wait also requires a dialog other than the first result dialog, so that stale one
        // cannot satisfy it; a timed-out blank paper scores 0 of 15.
        waitFor(() -> shownDialog() instanceof RecordDialog && shownDialog() != over);
        assertEquals("Questions: 15, right: 0, wrong: 15. Score: 0", text(shownDialog(), R.id.msg));
    }

    @Test
    public void examRecordsListNewestFirstAndTheCorrectionFixesTheErrors() {
        // Ten questions with one right answer give a score of 1 × 100 / 10 = 10.
        AppUtils.prefs.edit().putInt("plus_question_sum", 10).commit();
        MainMenuActivity menu = startTrial().get();
        chooseItem(menu, 0, 5, null);
        waitFor(() -> "No exam records yet.".equals(ShadowToast.getTextOfLatestToast()));
        WorkActivity exam = openWork(menu, 0, 4);
        fill(exam, answerOf(page(exam)));
        check(exam);
        shownDialog().findViewById(R.id.button).performClick();
        waitFor(exam::isFinishing);
        long taken = Long.parseLong(ExamRecordStore.getInstance().queryExamRecords("MathLessThan10", "plus").get(0).timestamp);
        // Two records are inserted with timestamps 2000 and 1000 below the real one, so newest
        // first the list must read 10, 50, 100.
        ExamRecordStore.getInstance().insertExamRecord(100, String.valueOf(taken - 2000), "MathLessThan10", "plus");
        ExamRecordStore.getInstance().insertExamRecord(50, String.valueOf(taken - 1000), "MathLessThan10", "plus");

        ListView records = examRecords(menu, 0);
        assertEquals(3, records.getAdapter().getCount());
        int[] scores = {10, 50, 100};
        int[] bands = {R.drawable.shape_bk_gray, R.drawable.shape_bk_red, R.drawable.shape_bk_full_green};
        String[] notes = {"Correct it", "Corrected", "Full marks"};
        for (int i = 0; i < 3; i++) {
            View row = records.getAdapter().getView(i, null, records);
            TextView score = row.findViewById(R.id.score);
            assertEquals(String.valueOf(scores[i]), score.getText().toString());
            assertEquals(bands[i], shadowOf(score.getBackground()).getCreatedFromResId());
            assertEquals(notes[i], ((TextView) row.findViewById(R.id.note)).getText().toString());
        }

        // Clicking the newest row starts a correction of that exam holding only its 9 wrong
        // questions, with empty boxes since none was answered.
        records.performItemClick(null, 0, 0);
        WorkActivity correction = startWork(waitForStart(menu, WorkActivity.class));
        ExerciseFragment page = page(correction);
        assertEquals(9, page.questions.size());
        assertEquals("", page.getAssociatedTextViews().get(0).getText().toString());
        fill(correction, answerOf(page));
        // bt3 checks just the current question: a right answer gives the dialog with its custom
        // view hidden, a wrong one with it shown.
        correction.findViewById(R.id.bt3).performClick();
        assertEquals(View.GONE, shownDialog().findViewById(R.id.customView).getVisibility());
        shownDialog().findViewById(R.id.button).performClick();
        correction.findViewById(R.id.bt1).performClick();
        String stillWrong = page.questions.get(1);
        fill(correction, answerOf(page) + 1);
        correction.findViewById(R.id.bt3).performClick();
        assertEquals(View.VISIBLE, shownDialog().findViewById(R.id.customView).getVisibility());
        shownDialog().findViewById(R.id.button).performClick();

        // Submitting reports 1 fixed and 8 still wrong, leaving 8 error rows under the exam's
        // timestamp (page.sessionKey). The retried question keeps its new wrong answer and each
        // untouched one holds "-1".
        check(correction);
        assertEquals("Questions: 9, right now: 1, still wrong: 8", text(shownDialog(), R.id.msg));
        shownDialog().findViewById(R.id.button).performClick();
        waitFor(correction::isFinishing);
        String timestamp = page.sessionKey;
        ArrayList<ExamError> errors = ExamRecordStore.getInstance().queryExamErrors(timestamp);
        assertEquals(8, errors.size());
        for (ExamError error : errors) {
            assertEquals(error.equation.equals(stillWrong) ? String.valueOf(AppUtils.evaluateExpression(stillWrong) + 1) : "-1",
                    error.answer);
        }
    }

    /**
     * Opens the exam records of the given entry and returns the ListView placed first in the
     * prompt dialog's workspace.
     */
    private static ListView examRecords(MainMenuActivity menu, int entry) {
        chooseItem(menu, entry, 5, null);
        waitFor(() -> shownDialog() instanceof PromptDialog);
        return (ListView) ((ViewGroup) ((PromptDialog) shownDialog()).getWorkSpace()).getChildAt(0);
    }

    @Test
    public void backAndGoBackAskBeforeClosing() {
        WorkActivity work = openWork(startTrial().get(), 0, 1);

        // Both system back and the on-screen goBack ask first: button1 keeps the practice open and
        // button0 leaves it.
        work.onBackPressed();
        ChoiceDialog ask = (ChoiceDialog) shownDialog();
        assertEquals("Leave this practice?", text(ask, R.id.msg));
        ask.findViewById(R.id.button1).performClick();
        assertFalse(work.isFinishing());

        work.findViewById(R.id.goBack).performClick();
        shownDialog().findViewById(R.id.button0).performClick();
        assertTrue(work.isFinishing());
    }

    /** The four boxes of a diagram question, in the order the screen takes them. */
    private static int[] diagramAnswer(int entry, String question) {
        ArrayList<Integer> n = AppUtils.extractNumbers(question);
        // The first two numbers of the question are used. Case 2 gives {13, 3, 2, 13} for 5 + 8
        // and {13, 2, 3, 13} for 8 + 5; for 13 - 5, case 3 gives {8, 3, 5, 8} and the default {8,
        // 3, 2, 8}.
        int a = n.get(0), b = n.get(1);
        switch (entry) {
            case 2: // make ten: the smaller number is split so the bigger one makes ten
                return a <= b ? new int[]{a + b, a - (10 - b), 10 - b, a + b}
                        : new int[]{a + b, 10 - a, b - (10 - a), a + b};
            case 3: // break ten: a = 10 + (a - 10), 10 - b, then add
                return new int[]{a - b, a - 10, 10 - b, a - b};
            default: // level ten: take a - 10 first, then the rest of b from ten
                return new int[]{a - b, a - 10, b - (a - 10), a - b};
        }
    }

    @Test
    public void diagramExercisesShowTheSolvedDiagramAfterAWrongAnswer() {
        MainMenuActivity menu = startTrial().get();
        // Entries 2 to 4 are the diagram modules, each checked in exercise mode with four boxes.
        for (int entry = 2; entry <= 4; entry++) {
            WorkActivity work = openWork(menu, entry, 1);
            ExerciseFragment page = page(work);
            assertEquals(4, page.getAssociatedTextViews().size());

            fill(work, diagramAnswer(entry, page.questions.get(0)));
            check(work);
            shownDialog().findViewById(R.id.button).performClick();
            assertEquals(1, page.currentIndex);

            int[] answer = diagramAnswer(entry, page.questions.get(1));
            // Box 1 is made wrong by one. After the error dialog, a solution dialog lists every
            // right box value plus a 10, and closing it moves to question index 2.
            answer[1] += 1;
            fill(work, answer);
            check(work);
            assertTrue(shadowOf(SoundPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.error));
            shownDialog().findViewById(R.id.button).performClick();
            waitFor(() -> shownDialog() instanceof PromptDialog);
            PromptDialog solution = (PromptDialog) shownDialog();
            ArrayList<String> shown = texts(solution.getWorkSpace());
            // Undoes the change so the check looks for the right values, not the typed one.
            answer[1] -= 1;
            for (int value : answer) {
                assertTrue(shown + " lacks " + value, shown.contains(String.valueOf(value)));
            }
            assertTrue(shown.contains("10"));
            solution.findViewById(R.id.button).performClick();
            assertEquals(2, page.currentIndex);
            // Finishes this run before the next entry opens another.
            work.finish();
        }
    }

    @Test
    public void diagramExamsKeepTheBoxesAndTheirCorrectionShowsTheSolvedDiagram() {
        MainMenuActivity menu = startTrial().get();
        String[] types = {"cou_shi", "po_shi", "ping_shi"};
        for (int entry = 2; entry <= 4; entry++) {
            // Each module's count key is its type name plus "_question_sum"; 10 questions put one
            // right answer at a score of 10.
            AppUtils.prefs.edit().putInt(types[entry - 2] + "_question_sum", 10).commit();
            WorkActivity exam = openWork(menu, entry, 4);
            ExerciseFragment page = page(exam);
            fill(exam, diagramAnswer(entry, page.questions.get(0)));
            exam.findViewById(R.id.bt1).performClick();
            String wrongQuestion = page.questions.get(1);
            int[] wrong = diagramAnswer(entry, wrongQuestion);
            // Box 2 of the second question is off by one; going back must show box 1 of the first
            // question kept.
            wrong[2] += 1;
            fill(exam, wrong);
            exam.findViewById(R.id.bt2).performClick();
            assertEquals(String.valueOf(diagramAnswer(entry, page.questions.get(0))[1]),
                    page.getAssociatedTextViews().get(1).getText().toString());
            check(exam);
            assertEquals("Questions: 10, right: 1, wrong: 9. Score: 10", text(shownDialog(), R.id.msg));
            shownDialog().findViewById(R.id.button).performClick();
            waitFor(exam::isFinishing);

            examRecords(menu, entry).performItemClick(null, 0, 0);
            WorkActivity correction = startWork(waitForStart(menu, WorkActivity.class));
            ExerciseFragment fixing = page(correction);
            assertEquals(9, fixing.questions.size());
            // The loop does not rely on where the wrong question sits in the correction; it steps
            // forward until that question is shown, then expects box 2 filled with the value typed
            // in the exam.
            while (!fixing.questions.get(fixing.currentIndex).equals(wrongQuestion)) {
                correction.findViewById(R.id.bt1).performClick();
            }
            assertEquals(String.valueOf(wrong[2]), fixing.getAssociatedTextViews().get(2).getText().toString());
            // bt3 on that still-wrong answer leads, after the result dialog, to a solution dialog
            // containing a 10.
            correction.findViewById(R.id.bt3).performClick();
            shownDialog().findViewById(R.id.button).performClick();
            waitFor(() -> shownDialog() instanceof PromptDialog);
            assertTrue(texts(((PromptDialog) shownDialog()).getWorkSpace()).contains("10"));
            shownDialog().dismiss();
            correction.finish();
        }
    }

    /**
     * Collects texts depth-first. A TextView, including any subclass, is a leaf that is not
     * searched further, and a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
