/*
 * Fills the database once with all 81 single-digit multiplication facts and the 81 divisions made
 * from them, each set shuffled and stored under its own type. seedAll only runs the synchronized
 * generator, which takes the shared database handle, returns early when rows of a type already
 * exist, and sets a preference to 0 before inserting each set.
 */
package app.question.multiplydivide;

import android.content.SharedPreferences;

import app.database.DatabaseManager;
import app.math.lessthan10.LessThan10Table;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiplyDivideGenerator extends LessThan10Table {

    /* << 乘法口诀测试模块初始化、初始化乘法口诀模块数据库表 >> */
    @Override
    public void seedAll() {
        generateMultiplyDivide();
    }

    /* << generateMultiplyDivide : 生成乘法口诀及除法测试表格 >> */
    public final synchronized void generateMultiplyDivide() {
        // Takes the shared database handle before any query or insert below.
        database = DatabaseManager.getInstance().database;
        // Returning here also skips the division step, so divisions are only made in the same run
        // as a fresh multiplication set.
        if (countByType("multiplication") > 0) {
            return;
        }

        SharedPreferences.Editor editor = AppUtils.prefs.edit();
        editor.putInt("multiplication", 0);
        editor.commit();

        ArrayList<String> formulas = new ArrayList<String>();
        ArrayList<Integer> pool0 = new ArrayList<Integer>();
        ArrayList<Integer> pool1 = new ArrayList<Integer>();
        // Shuffling the first factors and, for each, the second factors yields all 9 × 9 = 81
        // pairs from 1*1 to 9*9; the later shuffle mixes them across first factors.
        for(int i=1; i<10; i++) {
            pool0.add(i);
        }
        Collections.shuffle(pool0);

        for(int i=0; i<pool0.size(); i++) {
            int a = pool0.get(i);
            pool1.clear();
            for(int j=1; j<10; j++) {
                pool1.add(j);
            }
            Collections.shuffle(pool1);

            for(int b : pool1) {
                String formula = String.valueOf(a) + "*" + String.valueOf(b);
                formulas.add(formula);
            }
        }
        Collections.shuffle(formulas);
        insertAll(formulas, "multiplication");

        /* 生成除法 */
        if (countByType("division") > 0) {
            return;
        }
        editor = AppUtils.prefs.edit();
        editor.putInt("devision", 0);
        editor.commit();

        Collections.shuffle(formulas);
        ArrayList<String> divisions = new ArrayList<String>();
        Pattern pattern = Pattern.compile("(\\d{1,})");
        for(String formula : formulas){
            // Each product becomes a division by its first factor: "7*4" with the product 28 as
            // answer gives "28/7", whose result is the second factor 4.
            int answer = AppUtils.evaluateExpression(formula);

            Matcher matcher = pattern.matcher(formula);
            while(matcher.find()) {
                int num = Integer.valueOf(matcher.group());
                String division = String.valueOf(answer) + "/" + String.valueOf(num);
                divisions.add(division);
                // The break keeps only the first number found, which is the first factor.
                break;
            }
        }
        Collections.shuffle(divisions);
        insertAll(divisions, "division");
    }
}
