/*
 * Supplies the multiplication and division practice subject: it owns one question store backed by
 * a generator, hands out batches of stored equations in rotating order, builds the six-entry menu
 * for either kind and opens that kind's help. drawQuestions keeps a per-kind read offset in
 * AppUtils.prefs, so consecutive calls walk through the whole table before any equation repeats.
 * buildMenuItems reads counts from the challenge and exam record stores under the same module key
 * that getModuleName returns. The constructor fills dataStore through createStore, and
 * drawQuestions and buildMenuItems both rely on it being set.
 */
package app.practice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixvitro.sdk.SdkManager;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.ixvitro.sdk.widget.menu_popup_window.MenuInfo;
import com.nordevio.huawei.R;
import com.nordevio.huawei.work.MultiplyTableActivity;

import app.math.lessthan10.LessThan10Table;
import app.question.multiplydivide.MultiplyDivideGenerator;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecordStore;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MultiplyDivideMode extends MathLessThan10Subject {

    public static MultiplyDivideMode instance;

    /**
     * Title, explanation, icon and note arrays are index-aligned: entry i of each describes the
     * same menu item. Indices 3, 4 and 5 are the ones whose explanation strings get a number
     * formatted in by buildMenuItems.
     */
    public final int[] multiplyTitles = {
            R.string.multiply_table,
            R.string.exercise,
            R.string.challenge,
            R.string.challenge_record,
            R.string.exam,
            R.string.exam_record,
    };

    public final int[] multiplyExplains = {
            R.string.multiply_table_explain,
            R.string.exercise_explain,
            R.string.challenge_explain,
            R.string.challenge_record_explain,
            R.string.exam_explain,
            R.string.exam_record_explain,
    };

    /**
     * Division keeps the same six-item layout as the multiply arrays, except that the first item
     * is an illustration instead of the table.
     */
    public final int[] divisionTitles = {
            R.string.illustrate,
            R.string.exercise,
            R.string.challenge,
            R.string.challenge_record,
            R.string.exam,
            R.string.exam_record,
    };

    public final int[] divisionExplains = {
            R.string.illustrate_explain,
            R.string.exercise_explain,
            R.string.challenge_explain,
            R.string.challenge_record_explain,
            R.string.exam_explain,
            R.string.exam_record_explain,
    };

    /**
     * Icons and notes are shared by both kinds, so they must keep the same length and order as
     * either title array.
     */
    public final int[] icons = {
            R.drawable.note,
            R.drawable.exercise,
            R.drawable.pk,
            R.drawable.rank,
            R.drawable.exam,
            R.drawable.exam_record,
    };

    public final int[] notes = {
            R.string.enter,
            R.string.enter,
            R.string.enter,
            R.string.enter,
            R.string.enter,
            R.string.enter,
    };

    // 线程安全的单件模式
    public static MultiplyDivideMode getInstance() {
        synchronized (MultiplyDivideMode.class) {
            if (instance == null) {
                instance = new MultiplyDivideMode();
            }
        }
        return instance;
    }

    public MultiplyDivideMode() {
        super();
        // context and dataStore are inherited fields; dataStore is filled here so later methods
        // can use it without a null check.
        context = SdkManager.getContext();
        dataStore = createStore();
    }

    @Override
    public ArrayList<String> drawQuestions(String kind, int quota) {
        ArrayList<String> questions = null;

        int id = 0;
        int nextId = 0;

        // Multiplication keeps its offset under its own key; every other kind shares the
        // "devision" key.
        if (kind.equals("multiplication")) {
            id = AppUtils.prefs.getInt("multiplication", 0);
        } else {
            id = AppUtils.prefs.getInt("devision", 0);
        }

        int total = dataStore.countByType(kind);
        // Clamping quota to total keeps one batch from taking any equation twice. With total 0 and
        // a saved offset of 0, the batch is empty and the offset stays 0.
        if (quota > total) {
            quota = total;
        }

        nextId = id + quota;
        // Batch fits before the end: with total 20, offset 10 and quota 10, nextId is 20, so ten
        // equations are read from 10 and the offset resets to 0.
        if (nextId <= total) {
            questions = dataStore.queryEquations(kind, id, quota);
            if (nextId >= total) {
                nextId = 0;
            }
        } else {
            // Batch crosses the end: with total 20, offset 15 and quota 10, five equations come
            // from 15 to 19 and five from 0 to 4, and the next call starts at 5.
            int dif = total - id;
            questions = dataStore.queryEquations(kind, id, dif);
            dif = quota - dif;
            questions.addAll(dataStore.queryEquations(kind, 0, dif));
            nextId = dif;
        }
        // Shuffling happens after the range is read, so it changes only the order shown, not which
        // equations were drawn or the saved offset.
        Collections.shuffle(questions);
        if (nextId >= total) {
            nextId = 0;
        }

        if (kind.equals("multiplication")) {
            // commit writes synchronously, so the new offset is stored before the questions are
            // returned.
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt("multiplication", nextId);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt("devision", nextId);
            editor.commit();
        }

        return questions;
    }

    @Override
    public LessThan10Table createStore() {
        synchronized(this) {
            if (dataStore == null) {
                dataStore = new MultiplyDivideGenerator();
            }
        }
        return dataStore;
    }

    @Override
    public ArrayList<MenuInfo> buildMenuItems(String kind) {
        ArrayList<MenuInfo> infos = new ArrayList<MenuInfo>();

        int[] typesTitles = null;
        int[] typesExplains = null;

        // Only these two kinds select a title set; the loop below dereferences typesTitles, so
        // callers must pass one of them.
        if (kind.equals("multiplication")) {
            typesTitles = multiplyTitles;
            typesExplains = multiplyExplains;
        }
        else if (kind.equals("division")) {
            typesTitles = divisionTitles;
            typesExplains = divisionExplains;
        }

        for (int i = 0; i < typesTitles.length; ++i) {
            MenuInfo info = new MenuInfo();
            info.iconId = icons[i];
            info.title = getString(typesTitles[i]);
            info.summary = getString(typesExplains[i]);
            // Item 3 shows how many challenge records exist for this module and kind.
            if (i == 3) {
                int sum = ChallengeRecordHolder.getInstance().store.countChallengeRecords("MultiplyDivide", kind);
                info.summary = String.format(info.summary, sum);
            }
            else if(i == 4) {
                int total = dataStore.countByType(kind);
                int daily = AppUtils.getQuestionSum(kind);
                // Item 4 shows the daily question count capped at the table size, matching the
                // clamp in drawQuestions: a setting of 30 with 20 stored equations shows 20.
                if (daily > total) {
                    daily = total;
                }
                info.summary = String.format(info.summary, daily);
            }
            else if(i == 5) {
                // Item 5 shows the number of exam records for this module and kind.
                int total = ExamRecordStore.getInstance().countExamRecords("MultiplyDivide", kind);
                info.summary = String.format(info.summary, total);
            }
            info.note = getString(notes[i]);
            infos.add(info);
        }

        return infos;
    }

    @Override
    public void showExplainDialog(Activity activity, String kind) {
        // Division gets a short text prompt; any other kind opens the multiplication table screen.
        if (kind.equals("division")) {
            PromptDialog dialog = new PromptDialog(activity);
            dialog.setTitle(R.string.note);
            dialog.setMessage(R.string.explain_division);
            dialog.show();
        }
        else {
            Intent intent = new Intent(activity, MultiplyTableActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public String getModuleName() {
        // This string is the module key used for the challenge and exam record lookups in
        // buildMenuItems.
        return "MultiplyDivide";
    }
}
