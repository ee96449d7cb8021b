/*
 * Singleton subject that reuses the menu and launch flow of MathLessThan10Subject with a
 * QuestionPoolInitializer store, an EquationFillPage fragment and a bundled HTML explanation page.
 * Its drawQuestions keeps one read position under the cou_shi preference key for every type, so
 * consecutive draws walk through the pool and wrap back to its start.
 */
package app.practice;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.equation.EquationFillPage;
import app.database.seed.QuestionPoolInitializer;
import app.math.lessthan10.LessThan10Table;
import app.settings.AppUtils;

import com.ixvitro.sdk.SdkManager;
import com.nordevio.huawei.R;

import java.util.ArrayList;
import java.util.Collections;

public class CouShiSubject extends MathLessThan10Subject {
    public static CouShiSubject instance = null;  // 定义一个本类的静态变量

    public static CouShiSubject getInstance() {       // 定义一个方法来为该静态变量赋值
        // 只有第一次调用该方法才会初始化该静态变量，后面获取的都是第一次初始化该静态变量所创建的对象
        synchronized (CouShiSubject.class) {
            if (instance == null) {
                instance = new CouShiSubject();  // 把本类的实例赋给本类的静态变量
            }
        }
        return instance;
    }

    /**
     * The superclass constructor already calls this class's createStore, which builds the
     * QuestionPoolInitializer, so this second call returns that same store.
     */
    public CouShiSubject() {
        context = SdkManager.getContext();
        dataStore = createStore();
    }

    @Override
    public String getModuleName() {
        return "CouShi";
    }

    @Override
    public void showExplainDialog(Activity activity, String type) {

        showWebDialog(activity, R.string.cou_shi, "file:///android_asset/cou_shi.html");
    }

    @Override
    public synchronized LessThan10Table createStore() {
        if (dataStore == null) {
            dataStore = new QuestionPoolInitializer();
        }
        return dataStore;
    }

    @Override
    public Fragment createFragment() {
        return new EquationFillPage();
    }

    /**
     * SharedPreferences记录不重复出题的位置信息
     */
    @Override
    public ArrayList<String> drawQuestions(String type, int questionSum) {
        ArrayList<String> equations;
        // Index where the previous draw stopped, or 0 before any draw was saved.
        int opt = AppUtils.prefs.getInt("cou_shi", 0);
        int drawSum = 0;

        int offset = opt;

        final int sum_before_sort = dataStore.countByType(type);

        int temp = sum_before_sort;

        // drawSum becomes min(questionSum, pool size); a request for 15 from 10 questions gives
        // 10.
        if (questionSum <= temp) {

            drawSum = questionSum;

        } else {

            drawSum = temp;
        }
        temp = temp - opt;


        // Pool 10, position 7, request 5: only 3 remain, so the else branch reads 7-9, then 0-1,
        // and saves 2; from position 2 this branch reads 2-6 and saves 7.
        if (drawSum <= temp) {

            equations = dataStore.queryEquations(type, offset, drawSum);

            // Reading exactly to the end saves 0, so the next draw starts over.
            if (drawSum >= (temp)) {

                drawSum = 0;
            } else {
                drawSum = offset + drawSum;
            }

        } else {

            equations = dataStore.queryEquations(type, offset, temp);

            drawSum = drawSum - temp;

            equations.addAll(dataStore.queryEquations(type, 0, drawSum));

        }

        //题目打乱
        Collections.shuffle(equations);

        if (drawSum >= sum_before_sort) {
            //重置为0
            drawSum = 0;
        }

        //重置首次抽到的题目的位置
        SharedPreferences.Editor editor = AppUtils.prefs.edit();
        editor.putInt("cou_shi", drawSum);
        editor.commit();

        return equations;
    }

}
