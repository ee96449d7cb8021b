/*
 * Fills the database once with 36 shuffled subtraction questions under type ping_shi, each a
 * number from 11 to 18 minus a digit larger than its ones digit, so every difference crosses ten.
 */
package app.question.pingshi;

import android.content.SharedPreferences;

import app.database.DatabaseManager;
import app.math.lessthan10.LessThan10Table;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class PingShiGenerator extends LessThan10Table {

    /* << 平十减法模块、初始化数据库表 >> */
    @Override
    public void seedAll() {
        generatePingShi();
    }

    /* << generatePingShi : 生成平十减法数据库表格 >> */
    public final synchronized void generatePingShi() {
        database = DatabaseManager.getInstance().database;
        // Existing ping_shi rows mean the table is already seeded, so nothing is reset or added.
        if (countByType("ping_shi") > 0) {
            return;
        }

        SharedPreferences.Editor editor = AppUtils.prefs.edit();
        editor.putInt("ping_shi", 0);
        editor.commit();

        ArrayList<String> equations = new ArrayList<String>();
        ArrayList<Integer> sums = new ArrayList<Integer>();
        ArrayList<Integer> list = new ArrayList<Integer>();
        // The bound i < 19 stops at 18, so the minuends are 11 to 18.
        for(int i=11; i<19; i++) {
            sums.add(i);
        }
        Collections.shuffle(sums);

        for(int i=0; i<sums.size(); i++) {
            int sum = sums.get(i);
            list.clear();
            // Subtrahends run from one above the ones digit to 9: for 13 that is 4 to 9, giving
            // 13-4 up to 13-9; over all minuends this makes 8+7+...+1 = 36 questions.
            for(int num1=(sum % 10)+1; num1<10; num1++) {
                list.add(num1);
            }
            Collections.shuffle(list);

            for(int num2 : list) {
                String equation = String.valueOf(sum) + "-" + String.valueOf(num2);
                equations.add(equation);
            }
        }
        // The final shuffle mixes questions of different minuends before they are stored.
        Collections.shuffle(equations);
        insertAll(equations, "ping_shi");
    }

}
