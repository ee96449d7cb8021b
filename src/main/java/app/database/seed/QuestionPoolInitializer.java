/*
 * Fills the "cou_shi" question pool once. If that type already has questions, it returns without
 * doing anything. Otherwise it resets the stored counter for that key to 0 and inserts every
 * addition from 2+9 up to 8+9 whose sum is above 10, all in random order. database, countByType
 * and insertAll come from the inherited table class.
 */
package app.database.seed;

import android.content.SharedPreferences;

import app.database.DatabaseManager;
import app.math.lessthan10.LessThan10Table;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionPoolInitializer extends LessThan10Table
{

    @Override
    public void seedAll()
    {
        initQuestionPool();
    }

    /**
     * synchronized keeps two calls on the same instance from both finding zero rows and inserting
     * the pool twice.
     */
    public final synchronized void initQuestionPool()
    {
        database = DatabaseManager.getInstance().database;
        int cnt = countByType("cou_shi");
        if (cnt > 0)
        {
            return;
        }
        SharedPreferences.Editor e = AppUtils.prefs.edit();
        // commit() writes synchronously, so the counter is reset before the questions are added.
        e.putInt("cou_shi", 0);
        e.commit();

        ArrayList<Integer> arr0 = new ArrayList<Integer>();
        ArrayList<Integer> arr1 = new ArrayList<Integer>();
        ArrayList<String> pool = new ArrayList<String>();
        for (int i = 2; i < 9; i++)
        {
            arr0.add(i);
        }
        Collections.shuffle(arr0);
        // every sum left + right with left in 2..8, right up to 9 and a total above 10
        for (int i = 0; i < arr0.size(); i++)
        {
            int left = arr0.get(i);
            arr1.clear();
            // right runs from 11 - left up to 9: left 2 gives only 2+9, and left 8 gives 8+3
            // through 8+9, for 28 pairs in all.
            for (int j = 11 - left; j < 10; j++)
            {
                arr1.add(j);
            }
            Collections.shuffle(arr1);
            for (int right : arr1)
            {
                pool.add(String.valueOf(left) + "+" + String.valueOf(right));
            }
        }
        // This final shuffle mixes pairs across different left values; the order shuffles above do
        // not affect which pairs are inserted.
        Collections.shuffle(pool);
        insertAll(pool, "cou_shi");
    }

}
