/*
 * Supplies the ping shi practice subject as a shared instance. It owns a PingShiGenerator store,
 * serves batches of its equations, shows an HTML explanation page from the app assets and gives
 * the exercise screen an EquationExercise fragment. drawQuestions works like the multiply and
 * divide version: it reads a saved offset, takes up to quota equations with wrap-around, shuffles
 * them and saves the next offset. Unlike that version, it keeps a single offset key whatever kind
 * is passed.
 */
package app.practice;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.ixvitro.sdk.SdkManager;
import com.nordevio.huawei.R;

import app.math.lessthan10.LessThan10Table;
import app.question.pingshi.PingShiGenerator;
import app.equation.EquationExercise;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class PingShiMode extends MathLessThan10Subject {

    public static PingShiMode instance;

    @Override
    public void showExplainDialog(Activity activity, String kind) {
        // Every kind gets the same bundled page.
        showWebDialog(activity, R.string.ping_shi, "file:///android_asset/ping_shi.html");
    }

    // 线程安全的单件模式
    public static PingShiMode getInstance() {
        synchronized (PingShiMode.class) {
            if (instance == null) {
                instance = new PingShiMode();
            }
        }
        return instance;
    }

    public PingShiMode() {
        super();
        context = SdkManager.getContext();
        dataStore = createStore();
    }

    @Override
    public String getModuleName() {
        return "PingShi";
    }

    @Override
    public LessThan10Table createStore() {
        synchronized(this) {
            if (dataStore == null) {
                dataStore = new PingShiGenerator();
            }
        }
        return dataStore;
    }

    @Override
    public Fragment createFragment() {
        return new EquationExercise();
    }

    @Override
    public ArrayList<String> drawQuestions(String kind, int quota) {
        ArrayList<String> questions = null;

        int id = 0;
        int nextId = 0;

        // One offset key serves all kinds, while total and the query still use kind, so draws of
        // different kinds advance the same position.
        id = AppUtils.prefs.getInt("ping_shi", 0);

        int total = dataStore.countByType(kind);
        if (quota > total) {
            quota = total;
        }

        nextId = id + quota;
        // The batch is read from the offset toward the end and continues from 0 if it crosses the
        // end. For example, total 12, offset 8 and quota 6 reads 8 to 11, then 0 to 1, and saves
        // 2.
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
        editor.putInt("ping_shi", nextId);
        editor.commit();

        return questions;
    }
}
