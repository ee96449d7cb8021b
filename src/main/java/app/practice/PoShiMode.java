/*
 * Supplies the po shi practice subject as a shared instance. It owns a PoShiGenerator store,
 * serves batches of its equations, shows an HTML explanation page from the app assets and gives
 * the exercise screen an EquationPage fragment. drawQuestions reads a saved offset, takes up to
 * quota equations with wrap-around to the start of the table, shuffles them and saves the next
 * offset under a single key whatever kind is passed.
 */
package app.practice;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.ixvitro.sdk.SdkManager;
import com.nordevio.huawei.R;

import app.math.lessthan10.LessThan10Table;
import app.question.poshi.PoShiGenerator;
import app.equation.EquationPage;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class PoShiMode extends MathLessThan10Subject {

    public static PoShiMode instance;

    @Override
    public void showExplainDialog(Activity activity, String kind) {
        // Every kind gets the same bundled page.
        showWebDialog(activity, R.string.po_shi, "file:///android_asset/po_shi.html");
    }

    // 线程安全的单件模式
    public static PoShiMode getInstance() {
        synchronized (PoShiMode.class) {
            if (instance == null) {
                instance = new PoShiMode();
            }
        }
        return instance;
    }

    public PoShiMode() {
        super();
        context = SdkManager.getContext();
        dataStore = createStore();
    }

    @Override
    public String getModuleName() {
        return "PoShi";
    }

    @Override
    public LessThan10Table createStore() {
        synchronized(this) {
            if (dataStore == null) {
                dataStore = new PoShiGenerator();
            }
        }
        return dataStore;
    }

    @Override
    public Fragment createFragment() {
        // This subject's screen is an EquationPage, where PingShiMode uses an EquationExercise.
        return new EquationPage();
    }

    @Override
    public ArrayList<String> drawQuestions(String kind, int quota) {
        ArrayList<String> questions = null;

        int id = 0;
        int nextId = 0;

        // One offset key serves all kinds, while total and the query still use kind, so draws of
        // different kinds advance the same position.
        id = AppUtils.prefs.getInt("po_shi", 0);

        int total = dataStore.countByType(kind);
        if (quota > total) {
            quota = total;
        }

        nextId = id + quota;
        // With total 10, offset 4 and quota 6, nextId is exactly 10: six equations are read from 4
        // and the offset resets to 0.
        if (nextId <= total) {
            questions = dataStore.queryEquations(kind, id, quota);
            if (nextId >= total) {
                nextId = 0;
            }
        } else {
            int dif = total - id;
            questions = dataStore.queryEquations(kind, id, dif);
            dif = quota - dif;
            questions.addAll(dataStore.queryEquations(kind, 0, dif));
            nextId = dif;
        }
        Collections.shuffle(questions);
        if (nextId >= total) {
            nextId = 0;
        }

        SharedPreferences.Editor editor = AppUtils.prefs.edit();
        editor.putInt("po_shi", nextId);
        editor.commit();

        return questions;
    }
}
