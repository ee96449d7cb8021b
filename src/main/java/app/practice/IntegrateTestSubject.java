/*
 * Singleton subject for the integrate exercises. It builds on MathLessThan10Subject but has its
 * own eight-entry menu over three question types: integrate_plus, integrate_minus and
 * integrate_plus_minus. buildMenuItems labels each entry from four parallel resource arrays
 * indexed alike, and startModule maps the same index to an action: draw a full exercise set, draw
 * an exam of the configured size, or show the stored exam records. Drawn questions go into
 * selectedItems before WorkActivity starts with opt, title, module and type extras. drawQuestions
 * keeps one rotating read position per type in SharedPreferences, so repeated draws cycle through
 * each pool before repeating.
 */
package app.practice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.equation.CountingQuizPage;
import app.math.integrate.IntegrateSeeder;
import app.math.lessthan10.LessThan10Table;
import app.practice.exam.ExamRecordStore;
import app.settings.AppUtils;

import com.ixvitro.sdk.SdkManager;
import com.ixvitro.sdk.widget.menu_popup_window.MenuInfo;
import com.nordevio.huawei.R;
import com.nordevio.huawei.work.WorkActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 数学加减法题库模块实例类
 */
public class IntegrateTestSubject extends MathLessThan10Subject {

    public static IntegrateTestSubject instance = null;  //定义一个本类的静态变量

    /**
     * Menu titles; index i here and in the three arrays below, and opt in startModule, name the
     * same entry: 0-2 are plus exercise, exam and records, 3-5 the same for minus, and 6-7 the
     * mixed exam and its records.
     */
    public final int[] exerciseTitleIds = {R.string.exercise_plus_less_than_100, R.string.exam_plus_less_than_100,
            R.string.exam_record_plus_less_than_100, R.string.exercise_minus_less_than_100,
            R.string.exam_minus_less_than_100, R.string.exam_record_minus_less_than_100,
            R.string.exam_plus_minus_less_than_100, R.string.exam_record_plus_minus_less_than_100};

    /**
     * The summaries at indices 1, 2 and 4 to 7 are format strings that buildMenuItems fills with a
     * question count or a record count.
     */
    public final int[] exerciseSummaryIds = {R.string.exercise_explain_plus_less_than_100,
            R.string.exam_explain_plus_less_than_100, R.string.exam_record_explain_plus_less_than_100,
            R.string.exercise_explain_minus_less_than_100, R.string.exam_explain_minus_less_than_100,
            R.string.exam_record_explain_minus_less_than_100, R.string.exam_explain_plus_minus_less_than_100,
            R.string.exam_record_explain_plus_minus_less_than_100};

    public final int[] exerciseIconIds = {R.drawable.exercise, R.drawable.exam, R.drawable.exam_record,
            R.drawable.exercise, R.drawable.exam, R.drawable.exam_record, R.drawable.exam, R.drawable.exam_record};

    /**
     * Every entry shares the same enter note.
     */
    public final int[] exerciseNoteIds = {R.string.enter, R.string.enter,
            R.string.enter, R.string.enter, R.string.enter, R.string.enter, R.string.enter,
            R.string.enter};

    /**
     * 类加载时，静态变量指向一个空对象
     */
    public static IntegrateTestSubject getInstance() {  //定义一个方法来为该静态变量赋值
        // 只有第一次调用该方法才会初始化该静态变量，后面获取的都是第一次初始化该静态变量所创建的对象
        synchronized (IntegrateTestSubject.class) {
            // The null check runs inside the class lock, so concurrent first calls still create
            // only one instance.
            if (instance == null) {
                instance = new IntegrateTestSubject();  //把本类的实例赋给本类的静态变量
            }
        }
        return instance;
    }

    /**
     * The superclass constructor already invokes this class's createStore override, so dataStore
     * is an IntegrateSeeder and this call returns it unchanged.
     */
    public IntegrateTestSubject() {
        context = SdkManager.getContext();
        dataStore = createStore();
    }

    @Override
    public ArrayList<MenuInfo> buildMenuItems(String type) {
        ArrayList<MenuInfo> menuItems = new ArrayList<>();
        for (int i = 0; i < exerciseTitleIds.length; i ++) {
            MenuInfo menuItem = new MenuInfo();
            menuItem.iconId = exerciseIconIds[i];
            menuItem.title = getString(exerciseTitleIds[i]);
            menuItem.summary = getString(exerciseSummaryIds[i]);

            // Configured exam size for integrate_test; the exam entries show it capped at their
            // pool, so a setting of 50 with 30 plus questions shows 30.
            int limit = AppUtils.getQuestionSum("integrate_test");

            switch (i) {
                case 1:
                    int recordSum = dataStore.countByType("integrate_plus");
                    if (limit > recordSum) {
                        limit = recordSum;
                    }
                    menuItem.summary = String.format(menuItem.summary, limit);
                    break;
                case 2:
                    // Record entries show how many exams of that type are stored for this module.
                    menuItem.summary = String.format(menuItem.summary,
                            ExamRecordStore.getInstance().countExamRecords(getModuleName(), "integrate_plus"));
                    break;
                case 4:
                    int questionSum = dataStore.countByType("integrate_minus");
                    if(limit > questionSum) {
                        limit = questionSum;
                    }

                    menuItem.summary = String.format(menuItem.summary, limit);
                    break;

                case 5:
                    menuItem.summary = String.format(menuItem.summary,
                            ExamRecordStore.getInstance().countExamRecords(getModuleName(), "integrate_minus"));
                    break;
                case 6:
                    int plusMinusSum = dataStore.countByType("integrate_plus_minus");
                    if (limit > plusMinusSum) {
                        limit = plusMinusSum;
                    }
                    menuItem.summary = String.format(menuItem.summary, limit);
                    break;

                case 7:
                    menuItem.summary = String.format(menuItem.summary,
                            ExamRecordStore.getInstance().countExamRecords(getModuleName(), "integrate_plus_minus"));
                    break;
            }

            menuItem.note = getString(exerciseNoteIds[i]);
            menuItems.add(menuItem);
        }

        return menuItems;
    }

    @Override
    public synchronized LessThan10Table createStore() {
        if (dataStore == null) {
            dataStore = new IntegrateSeeder();
        }
        return dataStore;
    }

    @Override
    public String getModuleName() {
        return "IntegrateTest";
    }

    @Override
    public Fragment createFragment() {
        return new CountingQuizPage();
    }

    @Override
    public void startModule(final Activity activity, int opt, String type, final String title) {
        Intent intent = new Intent(activity, WorkActivity.class);
        switch (opt) {
            case 0:
                // Requesting the full pool count returns every question of the type, still read
                // from the saved position and wrapping around.
                this.selectedItems = drawQuestions("integrate_plus", dataStore.countByType("integrate_plus"));
                intent.putExtra("opt", 0);
                type = "integrate_plus";

                break;
            case 1:
                // Exams draw the configured integrate_test size, which drawQuestions caps at the
                // pool size.
                this.selectedItems = drawQuestions("integrate_plus", AppUtils.getQuestionSum("integrate_test"));
                intent.putExtra("opt", 2);
                type = "integrate_plus";

                break;
            case 2:
                //exam record
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExamRecordDialog(activity, getModuleName(), "integrate_plus");
                    }
                });
                return;
            case 3:
                this.selectedItems = drawQuestions("integrate_minus", dataStore.countByType("integrate_minus"));
                intent.putExtra("opt", 0);
                type = "integrate_minus";

                break;
            case 4:
                this.selectedItems = drawQuestions("integrate_minus", AppUtils.getQuestionSum("integrate_test"));
                intent.putExtra("opt", 2);
                type = "integrate_minus";

                break;

            case 5:
                //exam record
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExamRecordDialog(activity, getModuleName(), "integrate_minus");
                    }
                });
                return;
            case 6:
                // The mixed type has an exam and a record entry but no exercise entry.
                type = "integrate_plus_minus";
                this.selectedItems = drawQuestions(type, AppUtils.getQuestionSum("integrate_test"));
                intent.putExtra("opt", 2);

                break;

            case 7:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExamRecordDialog(activity, getModuleName(), "integrate_plus_minus");
                    }
                });
                return;

            default:
                break;
        }

        // An empty draw, such as a type with no stored questions, starts nothing.
        if (selectedItems != null && selectedItems.size() > 0) {
            //start workspace
            intent.putExtra("title", title);
            intent.putExtra("module", getModuleName());
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns min(questionSum, pool size) questions read one after another from the position saved
     * for the type, wrapping to index 0 at the end, then shuffled; it also saves where the next
     * draw begins.
     */
    @Override
    public ArrayList<String> drawQuestions(String type, int questionSum) {
        ArrayList<String> equations;
        int opt = 0;

        // Any type other than integrate_plus or integrate_minus reads and writes the
        // integrate_plus_minus key.
        if (type.equals("integrate_plus")) {
            opt = AppUtils.prefs.getInt("integrate_plus", 0);
        } else if (type.equals("integrate_minus")) {
            opt = AppUtils.prefs.getInt("integrate_minus", 0);
        } else {
            //加减混合
            opt = AppUtils.prefs.getInt("integrate_plus_minus", 0);
        }

        int drawSum = 0;

        int offset = opt;

        final int sum_before_sort = dataStore.countByType(type);

        int temp = sum_before_sort;

        // Caps the draw at the pool size; a pool of 20 and a request of 25 give a drawSum of 20.
        if (questionSum <= temp) {

            drawSum = questionSum;

        } else {

            drawSum = temp;
        }
        // temp becomes the number of questions from the saved position to the end of the pool.
        temp = temp - opt;


        // Pool 20, position 5, request 10: 15 remain, so indices 5-14 are read and 15 is saved.
        if (drawSum <= temp) {

            equations = dataStore.queryEquations(type, offset, drawSum);

            // Reading exactly to the end, as with position 15 and a request of 5, saves 0 so the
            // next draw starts over.
            if (drawSum >= (temp)) {

                drawSum = 0;
            } else {
                drawSum = offset + drawSum;
            }

        } else {

            // Pool 20, position 15, request 10: indices 15-19 are read, then 0-4, and 5 is saved
            // as the next position.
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

        if (type.equals("integrate_plus")) {
            // commit writes synchronously, so the next draw reads the updated position.
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt("integrate_plus", drawSum);
            editor.commit();

        } else if (type.equals("integrate_minus")) {
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt("integrate_minus", drawSum);
            editor.commit();
        } else {
            //加减混合
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putInt("integrate_plus_minus", drawSum);
            editor.commit();
        }

        return equations;
    }

}
