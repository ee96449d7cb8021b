/*
 * Fills the database once with 36 shuffled subtraction questions under type po_shi, each a number
 * from 11 to 18 minus a digit larger than its ones digit, so the ones digit alone cannot cover the
 * subtraction.
 */
package app.question.poshi;

import android.content.SharedPreferences;

import app.database.DatabaseManager;
import app.math.lessthan10.LessThan10Table;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class PoShiGenerator extends LessThan10Table {

    /* <<破十减法模块、初始化数据库表>> */
    @Override
    public void seedAll() {
        generatePoShi();
    }

    /* <<generatePoShi :生成破十减法数据库表格>> */
    public final synchronized void generatePoShi() {
        database = DatabaseManager.getInstance().database;
        // When po_shi rows already exist the table counts as seeded and the preference is left
        // unchanged.
        if (countByType("po_shi") > 0) {
            return;
        }

        SharedPreferences.Editor editor = AppUtils.prefs.edit();
        editor.putInt("po_shi", 0);
        editor.commit();

        ArrayList<String> equations = new ArrayList<String>();
        ArrayList<Integer> sumList = new ArrayList<Integer>();
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Minuends are 11 through 18, since the loop ends before 19.
        for(int i=11; i<19; i++) {
            sumList.add(i);
        }
        Collections.shuffle(sumList);

        for(int i=0; i<sumList.size(); i++) {
            int sum = sumList.get(i);
            list.clear();
            // For a minuend with ones digit u the subtrahends are u+1 to 9: 16 gives 7, 8 and 9,
            // and 18 gives only 9, for 36 questions in all.
            for(int num1=(sum % 10)+1; num1<10; num1++) {
                list.add(num1);
            }
            Collections.shuffle(list);

            for(int num2 : list) {
                String equation = String.valueOf(sum) + "-" +
                        String.valueOf(num2);
                equations.add(equation);
            }
        }
        // Shuffled once more across minuends so questions with the same minuend are not stored
        // together.
        Collections.shuffle(equations);
        insertAll(equations, "po_shi");
    }

}
