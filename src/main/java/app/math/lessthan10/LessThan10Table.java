/*
 * Stores generated drill equations in one SQLite table keyed by number and type, and seeds it with
 * single-digit addition and subtraction. Each seed method returns early if its type already has
 * rows, resets a stored counter, builds and shuffles its equations, then passes them to insertAll.
 * insertAll numbers rows from zero in list order, which lets queryEquations page through a type by
 * starting number. The database handle is fetched again from DatabaseManager at the start of each
 * query or insert.
 */
package app.math.lessthan10;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;
import app.settings.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class LessThan10Table {

    /**
     * Null until a method that reads the handle from DatabaseManager has run.
     */
    public SQLiteDatabase database;

    public LessThan10Table() {
        database = null;
    }

    /**
     * The composite key (no, type) lets every type number its own rows from 0.
     */
    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("MathLessThan10").append("(")
            .append("no").append(" INT,")
            .append("equation").append(" TEXT,")
            .append("type").append(" TEXT,")
            .append("primary key(").append("no").append(",").append("type").append("));");
        db.execSQL(builder.toString());
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("drop table MathLessThan10");
    }

    /**
     * count(*) always returns one row, so reading column 0 after moveToFirst needs no emptiness
     * check.
     */
    public int countByType(String type) {
        database = DatabaseManager.getInstance().database;
        String sql = String.format("select count(*) from %s where %s = ?;"
            , "MathLessThan10", "type");

        Cursor cursor = database.rawQuery(sql, new String[]{type});
        cursor.moveToFirst();

        int count = cursor.getInt(0);

        cursor.close();

        return count;
    }

    // region Plus
    public final synchronized void seedPlus(String type) {
        // Pairs n in 1..9 with j in 1..10-n, so every sum is at most 10 and there are 45
        // equations.
        this.database = DatabaseManager.getInstance().database;

        if (countByType(type) > 0) {
            return;
        }

        SharedPreferences.Editor ed = AppUtils.prefs.edit();
        ed.putInt("less_than_10_plus", 0);
        ed.commit();

        ArrayList<String> equations = new ArrayList<>();
        ArrayList<Integer> numbers1 = new ArrayList<>();
        ArrayList<Integer> numbers2 = new ArrayList<>();

        for (int i = 1; i < 10; i++) {
            numbers1.add(i);
        }

        Collections.shuffle(numbers1);

        for (int n : numbers1) {
            // With max = 11-n the inner loop runs j from 1 to 10-n; e.g. n=9 yields only 9+1.
            int max = 11 - n;

            numbers2.clear();
            for (int j = 1; j <= max - 1; j++) {
                numbers2.add(j);
            }

            if (numbers2.size() == 0) {
                continue;
            }

            Collections.shuffle(numbers2);

            for (int j : numbers2) {
                equations.add(n + "+" + j);
            }
        }

        Collections.shuffle(equations);

        insertAll(equations, type);
    }
    // endregion

    public void seedAll() {
        // Each call checks its own type, so one already seeded type does not block the other.
        seedMinus("minus");
        seedPlus("plus");
    }

    // region Minus
    public final synchronized void seedMinus(String type) {
        // Pairs n in 2..10 with j in 1..n-1, so every difference is at least 1 and there are 45
        // equations.
        this.database = DatabaseManager.getInstance().database;

        if (countByType(type) > 0) {
            return;
        }

        SharedPreferences.Editor ed = AppUtils.prefs.edit();
        ed.putInt("less_than_10_minus", 0);
        ed.commit();

        ArrayList<String> equations = new ArrayList<>();
        ArrayList<Integer> numbers1 = new ArrayList<>();
        ArrayList<Integer> numbers2 = new ArrayList<>();

        for (int i = 2; i <= 10; i++) {
            numbers1.add(i);
        }

        Collections.shuffle(numbers1);

        for (int n : numbers1) {
            int max = n;

            numbers2.clear();
            for (int j = 1; j < max; j++) {
                numbers2.add(j);
            }

            if (numbers2.size() == 0) {
                continue;
            }

            Collections.shuffle(numbers2);

            for (int j : numbers2) {
                equations.add(n + "-" + j);
            }
        }

        Collections.shuffle(equations);

        insertAll(equations, type);
    }
    // endregion

    public synchronized void insertAll(ArrayList<String> equations, String type) {
        // The list index becomes the row number, so stored order matches list order.
        database = DatabaseManager.getInstance().database;

        // An exception thrown mid-loop ends it, leaving the rows already inserted in place.
        try {
            for (int n = 0; n < equations.size(); n++) {
                ContentValues values = makeValues(n, equations.get(n), type);
                database.insert("MathLessThan10", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns equations of one type with no >= noStart in ascending order, at most limit of them;
     * because numbering starts at 0, noStart 20 with limit 10 gives rows 20..29.
     */
    public synchronized ArrayList<String> queryEquations(String type, int noStart, int limit) {
        database = DatabaseManager.getInstance().database;

        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append("MathLessThan10");
        builder.append(String.format(" where %s = ?", "type"));
        builder.append(String.format(" and %s >= %d", "no", noStart));
        builder.append(String.format(" order by %s asc limit 0,%d;", "no", limit));

        ArrayList<String> equations = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery(builder.toString(), new String[]{type});
            // A type with no matching rows yields an empty list.
            if (cursor.getCount() > 0 ) {
                cursor.moveToFirst();

                do {
                    // Column 1 is equation, following the table's column order no, equation, type.
                    equations.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return equations;
    }

    public final ContentValues makeValues(int no, String equation, String type) {
        ContentValues values = new ContentValues();
        values.put("no", no);
        values.put("equation", equation);
        values.put("type", type);

        return values;
    }
}
