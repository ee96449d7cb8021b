/*
 * Singleton practice subject for the less-than-10 plus and minus question pools, and the base that
 * CouShiSubject and IntegrateTestSubject override. buildMenuItems builds six menu entries from
 * parallel resource arrays, and startModule maps the same index to an action: an explanation
 * dialog, a challenge-rank or exam-record list, or a question draw into selectedItems followed by
 * a WorkActivity launch. The dataStore made by the overridable createStore supplies counts and
 * equation ranges. drawQuestions saves a rotating start position per type in SharedPreferences, so
 * successive draws cycle through the whole pool before repeating.
 */
package app.practice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.equation.EquationQuiz;
import app.math.lessthan10.LessThan10Table;
import app.practice.challenge.ChallengeRecordAdapter;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecord;
import app.practice.exam.ExamRecordAdapter;
import app.practice.exam.ExamRecordStore;
import app.settings.AppUtils;

import com.ixvitro.sdk.SdkManager;
import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.ixvitro.sdk.widget.menu_popup_window.MenuInfo;
import com.nordevio.huawei.R;
import com.nordevio.huawei.work.WorkActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 数学加减法题库模块实例类
 */
public class MathLessThan10Subject extends BaseSubject {

    /**
     * Subclasses declare their own instance field, so this one only ever holds a
     * MathLessThan10Subject.
     */
    public static MathLessThan10Subject instance = null;   //定义一个本类的静态变量

    /**
     * Menu titles; index i here and in the three arrays below matches opt in startModule: 0
     * explanation, 1 exercise, 2 challenge, 3 challenge rank, 4 exam, 5 exam record.
     */
    public final int[] titleIds = {R.string.illustrate,   R.string.exercise,   R.string.challenge,
            R.string.challenge_record,  R.string.exam,    R.string.exam_record};

    public final int[] summaryIds = {R.string.illustrate_explain, R.string.exercise_explain, R.string.challenge_explain,
            R.string.challenge_record_explain, R.string.exam_explain, R.string.exam_record_explain};

    public final int[] iconIds = {R.drawable.note, R.drawable.exercise, R.drawable.pk, R.drawable.rank,
            R.drawable.exam, R.drawable.exam_record};

    public final int[] noteIds = {R.string.enter, R.string.enter, R.string.enter, R.string.enter, R.string.enter, R.string.enter,};

    public Context context = null;

    /**
     * Filled from drawQuestions in startModule just before WorkActivity is launched.
     */
    public ArrayList<String> selectedItems = null;    //当前在workspace中答题的内容

    /**
     * Question store returned by createStore; subclasses swap in their own store type through that
     * override.
     */
    public LessThan10Table dataStore = null;

    /**
     * 类加载时，静态变量指向一个空对象
     */
    public static MathLessThan10Subject getInstance ( )   //定义一个方法来为该静态变量赋值
	{
        // 只有第一次调用该方法才会初始化该静态变量，后面获取的都是第一次初始化该静态变量所创建的对象
        synchronized (MathLessThan10Subject.class){
            // The null check runs under the class lock, so concurrent first calls still create
            // only one instance.
            if(instance == null){
                instance =  new MathLessThan10Subject();    //把本类的实例赋给本类的静态变量
            }
        }
		return instance ;
	}

    /**
     * createStore is overridable and runs here during construction, so a subclass's override runs
     * before that subclass's constructor body.
     */
    public MathLessThan10Subject() {
        context = SdkManager.getContext();
        dataStore = createStore();
    }

    /**
     * 启动模块
     */
    public void startModule(final Activity activity, final int opt, final String type, final String title) {
        // opt picks the action: the three dialog cases post to the UI thread and return, while the
        // draw cases fill selectedItems and fall through to the launch below.
        Intent intent = new Intent(activity, WorkActivity.class);

        switch (opt) {
            case 0:    //start instructions
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExplainDialog(activity, type);
                    }
                });
                return;

            case 1:     //start exercise
                // Exercise and challenge both request the whole pool of the type; they differ only
                // in the opt extra, 0 versus 1.
                this.selectedItems = drawQuestions(type, dataStore.countByType(type));
                intent.putExtra("opt", 0);
                break;

            case 2:     //start challenge
                this.selectedItems = drawQuestions(type, dataStore.countByType(type));
                intent.putExtra("opt", 1);
                break;

            case 3:     //start challenge rank
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showChallengeRankDialog(activity, getModuleName(), type);
                    }
                });
                return;

            case 4:     //start exam
                // Exam size comes from the per-type setting, capped at the pool size inside
                // drawQuestions.
                this.selectedItems = drawQuestions(type, AppUtils.getQuestionSum(type));
                intent.putExtra("opt", 2);
                break;

            case 5:     //start exam record
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExamRecordDialog(activity, getModuleName(), type);
                    }
                });
                return;

            default:
                // An unknown opt clears the selection, so nothing is launched.
                this.selectedItems = null;

        }


        // A draw that returns nothing, such as one from an empty pool, starts no activity.
        if (selectedItems != null && selectedItems.size() > 0) {
            //start workspace
            intent.putExtra("title", title);
            intent.putExtra("module", getModuleName());
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * Creates the store only once; it is synchronized so concurrent calls share one instance.
     */
    public synchronized LessThan10Table createStore() {
        if (dataStore == null) {
            dataStore = new LessThan10Table();
        }
        return dataStore;
    }

    public Fragment createFragment() {
        return new EquationQuiz();
    }

    public void showExamRecordDialog(final Activity activity, String module, final String type) {
        int num = ExamRecordStore.getInstance().countExamRecords(module, type);

        // With no stored records, a short centered toast is shown instead of the dialog.
        if (num == 0) {
            Toast toast = Toast.makeText(activity, R.string.empty_exam_record, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        final PromptDialog dialog = new PromptDialog(activity);
        dialog.setTitle(R.string.exam_record);

        ListView record = new ListView(activity);
        ViewGroup.LayoutParams layoutParams = record.getLayoutParams();

        // A freshly built ListView has no layout params yet, so this branch applies MATCH_PARENT
        // in both directions.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        record.setLayoutParams(layoutParams);
        record.setDivider(null);
        // Dividers are hidden, but a 6 dp gap is kept between rows.
        record.setDividerHeight(AppUtils.dpToPx(activity, 6));
        record.setVerticalScrollBarEnabled(false);
        record.setAdapter(new ExamRecordAdapter(activity, module, type));

        record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's records list is indexed like the rows, so position picks the
                // tapped exam.
                ExamRecord examRecord = ((ExamRecordAdapter)parent.getAdapter()).records.get(position);

                // Errors are looked up by the exam's timestamp, which also identifies that exam to
                // WorkActivity below.
                int errorCount = ExamRecordStore.getInstance().countExamErrors(examRecord.timestamp);

                // Only exams with at least one error open the correction view; tapping an
                // error-free record leaves the dialog open.
                if (errorCount > 0) {
                    dialog.cancel();

                    Intent intent = new Intent(activity, WorkActivity.class);
                    intent.putExtra("title", getString(R.string.correct_title));
                    intent.putExtra("module", getModuleName());
                    intent.putExtra("type", type);
                    intent.putExtra("opt", 3);
                    intent.putExtra("exam_time", examRecord.timestamp);
                    activity.startActivity(intent);
                }
            }
        });

        dialog.setContentView(record);
        dialog.show();
    }

    /**
     * Builds six entries; the summaries at 3, 4 and 5 are formatted with a challenge-record count,
     * an exam size and an exam-record count.
     */
    public ArrayList<MenuInfo> buildMenuItems(String type) {
        ArrayList<MenuInfo> menuItems = new ArrayList<>();
        for (int i = 0; i < titleIds.length; i ++) {
            MenuInfo menuItem = new MenuInfo();
            menuItem.iconId = iconIds[i];
            menuItem.title = getString(titleIds[i]);
            menuItem.summary = getString(summaryIds[i]);

            if (i == 3) {
                //in challenge record
                menuItem.summary = String.format(menuItem.summary,
                        ChallengeRecordHolder.getInstance().store.countChallengeRecords(getModuleName(), type));
            } else if (i == 4){
                //in exam
                int limit = dataStore.countByType(type);
                // The configured exam size is capped at the pool, so a setting of 20 with 9
                // questions shows 9, matching what drawQuestions returns.
                int questionSum = AppUtils.getQuestionSum(type);
                if(questionSum > limit) {
                    questionSum = limit;
                }

                menuItem.summary = String.format(menuItem.summary, questionSum);
            } else if (i == 5) {
                menuItem.summary = String.format(menuItem.summary,
                        ExamRecordStore.getInstance().countExamRecords(getModuleName(), type));
            }

            menuItem.note = getString(noteIds[i]);

            menuItems.add(menuItem);
        }

        return menuItems;
    }

    /**
     * Resolves string resources through the context taken from SdkManager in the constructor.
     */
    public String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * SharedPreferences记录不重复出题的位置信息
     * @param type 加减法
     * @param questionSum 创建的题目数
     * @return 题目集合
     */
    public ArrayList<String> drawQuestions(String type, int questionSum) {
        // Reads a consecutive block from the saved position, wrapping to index 0, then shuffles it
        // and saves where the next draw begins.
        ArrayList<String> equations;
        int opt = 0;

        // Only "minus" uses the minus key; every other type, including plus, shares
        // less_than_10_plus.
        if (type.equals("minus")) {
            opt = AppUtils.prefs.getInt("less_than_10_minus", 0);
        } else {
            opt = AppUtils.prefs.getInt("less_than_10_plus", 0);
        }

        int drawSum = 0;

            int offset = opt;

            final int sum_before_sort = dataStore.countByType(type);

            int temp = sum_before_sort;

            // drawSum becomes min(questionSum, pool size).
            if (questionSum <= temp) {

                drawSum = questionSum;

            } else {

                drawSum = temp;
            }
            // temp becomes the number of questions left from the saved position to the end.
            temp = temp - opt;


            // Pool 9, position 4, request 3: 5 are left, so indices 4-6 are read and 7 is saved.
            if (drawSum <= temp) {

                equations = dataStore.queryEquations(type, offset, drawSum);

                // Reaching exactly the end, as with position 6 and a request of 3, saves 0.
                if (drawSum >= (temp)) {

                    drawSum = 0;
                } else {
                    drawSum = offset + drawSum;
                }

            } else {

                // Pool 9, position 7, request 5: indices 7-8 are read, then 0-2, and 3 is saved.
                equations = dataStore.queryEquations(type, offset, temp);

                drawSum = drawSum - temp;

                equations.addAll(dataStore.queryEquations(type, 0, drawSum));

            }

            //题目打乱
            Collections.shuffle(equations);

        // Keeps the saved position below the pool size.
        if (drawSum >= sum_before_sort) {
            //重置为0
            drawSum = 0;
        }

        //重置首次抽到的题目的位置

        if (type.equals("minus")) {
            // commit writes synchronously, so the next draw sees the new position.
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt("less_than_10_minus", drawSum);
            editor.commit();
        }else {
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt("less_than_10_plus", drawSum);
            editor.commit();
        }

        return equations;
    }

    @Override
    public String getModuleName() {
        return "MathLessThan10";
    }

    public void showExplainDialog(Activity activity, String type) {
        PromptDialog dialog = new PromptDialog(activity);
        dialog.setTitle(R.string.note);
        // Any type other than "plus" shows the minus explanation.
        dialog.setMessage((type.equals("plus")) ? R.string.explain_less10_plus : R.string.explain_less10_minus);
        dialog.show();
    }

    public void showChallengeRankDialog(Activity activity, String module, String type) {
        int num = ChallengeRecordHolder.getInstance().store.countChallengeRecords(module, type);

        // With no challenge records, a long centered toast is shown instead of the dialog.
        if (num == 0) {
            Toast toast = Toast.makeText(activity, R.string.empty_challenge_rank, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        final PromptDialog dialog = new PromptDialog(activity);
        dialog.setTitle(R.string.challenge_rank);
        ListView record = new ListView(activity);
        ViewGroup.LayoutParams layoutParams = record.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        record.setLayoutParams(layoutParams);
        record.setDivider(null);
        record.setDividerHeight(AppUtils.dpToPx(activity, 6));
        record.setVerticalScrollBarEnabled(false);
        // Unlike the exam-record dialog, rows here have no click handler.
        record.setAdapter(new ChallengeRecordAdapter(activity, module, type));

        dialog.setContentView(record);
        dialog.show();
    }
}
