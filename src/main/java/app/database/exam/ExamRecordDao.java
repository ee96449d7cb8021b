/*
 * Stores exam results in two tables linked by the exam_time text: one score row per exam, plus any
 * number of wrong-answer rows for that exam. Every method fetches the shared connection from
 * DatabaseManager before it runs. insertExamRecord keeps at most 50 exams per module and type: it
 * finds the oldest ones, deletes their error rows and then their exam rows, and only after that
 * inserts the new exam. The error methods add, change, count, list and remove rows that match an
 * exam's timestamp.
 */
package app.database.exam;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;
import app.practice.exam.ExamRecord;
import app.practice.exam.ExamError;

import java.util.ArrayList;

public class ExamRecordDao
{
    public SQLiteDatabase database = null;

    public void createTable(SQLiteDatabase db)
    {
        // exam_time is the primary key, so each exam needs its own timestamp string. ExamError has
        // no key, so the same equation can be stored more than once for one exam.
        String sql = "CREATE TABLE IF NOT EXISTS ExamRecord(" +
                "score INT," +
                "exam_time TEXT," +
                "module TEXT," +
                "type TEXT," +
                " primary key(exam_time));";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS ExamError(" +
                "equation TEXT," +
                "user_answer TEXT," +
                "exam_time TEXT" +
                ");";
        db.execSQL(sql);
        database = db;
    }

    /**
     * Sorting is by exam_time as text, so newest-first holds only if the timestamp format sorts
     * correctly by its characters. Errors are logged and leave a partial or empty list.
     */
    public ArrayList<ExamRecord> queryExamRecords(String module, String type)
    {
        database = DatabaseManager.getInstance().database;
        ArrayList<ExamRecord> result = new ArrayList<>();
        String sql = String.format("select %s,%s from %s where %s=? and %s=? " +
                "order by %s desc;", "score", "exam_time",
                "ExamRecord", "module", "type",
                "exam_time");
        try
        {
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(module), String.valueOf(type)});
            if (c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    ExamRecord item = new ExamRecord();
                    item.score = c.getInt(0);
                    item.timestamp = c.getString(1);
                    result.add(item);
                }
                while (c.moveToNext());
            }
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Like the other counts, count(*) yields one row, so 0 means no exams; query errors reach the
     * caller.
     */
    public int countExamRecords(String module, String type)
    {
        database = DatabaseManager.getInstance().database;
        int result = 0;
        String sql = String.format("select count(*) from %s where %s=? and %s=?;",
                "ExamRecord", "module", "type");
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(module), String.valueOf(type)});
        c.moveToFirst();
        result = c.getInt(0);
        c.close();
        return result;
    }

    public void insertExamRecord(int score, String timestamp, String module, String type)
    {
        ContentValues values = new ContentValues();
        values.put("score", score);
        values.put("exam_time", timestamp);
        values.put("module", module);
        values.put("type", type);

        database = DatabaseManager.getInstance().database;

        // Unlike challenge records, trimming here happens before the insert: with 50 stored exams
        // the limit is 1, so one is removed and the new one brings the total back to 50.
        int count = countExamRecords(module, type);
        // keep at most 50 exams per module and type, dropping the oldest with their errors
        if (count >= 50)
        {
            database = DatabaseManager.getInstance().database;
            // The oldest exams come first by ascending exam_time text; with 53 stored, the limit
            // 53 - 50 + 1 = 4 selects the four oldest.
            String sql = String.format("select %s from %s where %s = ? and %s = ? " +
                    "order by %s asc limit %d;", "exam_time", "ExamRecord",
                    "module", "type",
                    "exam_time", count - 50 + 1);
            // All timestamps are collected and the cursor is closed before any delete runs, so the
            // rows are not changed while the cursor still reads them.
            ArrayList<String> result = new ArrayList<>();
            try
            {
                Cursor c = database.rawQuery(sql, new String[]{String.valueOf(module), String.valueOf(type)});
                if (c.getCount() > 0)
                {
                    c.moveToFirst();
                    do
                    {
                        result.add(c.getString(0));
                    }
                    while (c.moveToNext());
                }
                c.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            for (String eTime : result)
            {
                database = DatabaseManager.getInstance().database;
                // Error rows go first and the exam row after it, each in its own try, so a failure
                // in one delete does not skip the other or the remaining exams.
                sql = String.format("delete from %s where %s = ?;",
                        "ExamError", "exam_time");
                try
                {
                    database.execSQL(sql, new Object[]{String.valueOf(eTime)});
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                database = DatabaseManager.getInstance().database;
                sql = String.format("delete from %s where %s = ?;",
                        "ExamRecord", "exam_time");
                try
                {
                    database.execSQL(sql, new Object[]{String.valueOf(eTime)});
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        try
        {
            // The insert runs even if trimming failed; a timestamp that is already stored breaks
            // the key, and insert returns -1 instead of throwing.
            database.insert("ExamRecord", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes all three columns on every row matching the equation and timestamp, so in effect only
     * user_answer changes; if no row matches, nothing is inserted.
     */
    public void updateExamError(String equation, String answer, String timestamp)
    {
        ContentValues values = new ContentValues();
        values.put("equation", equation);
        values.put("user_answer", answer);
        values.put("exam_time", timestamp);

        database = DatabaseManager.getInstance().database;

        try
        {
            database.update("ExamError", values,
                    "equation=? and exam_time=?",
                    new String[]{equation, timestamp});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Counts the error rows stored for one exam timestamp; it returns 0 when that exam has none.
     */
    public int countExamErrors(String timestamp)
    {
        database = DatabaseManager.getInstance().database;
        int result = 0;
        String sql = String.format("select count(*) from %s where %s=?;",
                "ExamError", "exam_time");
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(timestamp)});
        c.moveToFirst();
        result = c.getInt(0);
        c.close();
        return result;
    }

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them; errors are
     * logged and leave a partial or empty list.
     */
    public ArrayList<ExamError> queryExamErrors(String timestamp)
    {
        database = DatabaseManager.getInstance().database;
        ArrayList<ExamError> result = new ArrayList<ExamError>();
        String sql = String.format("select %s,%s from %s where %s = ?",
                "equation", "user_answer", "ExamError",
                "exam_time");

        try
        {
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(timestamp)});
            if (c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    ExamError item = new ExamError();
                    item.equation = c.getString(0);
                    item.answer = c.getString(1);
                    result.add(item);
                }
                while (c.moveToNext());
            }
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Removes every row with that equation and timestamp, including duplicates.
     */
    public void deleteExamError(String equation, String timestamp)
    {
        database = DatabaseManager.getInstance().database;
        String sql = String.format("delete from %s where %s = ? and %s = ?;",
                "ExamError", "equation", "exam_time");
        try
        {
            database.execSQL(sql, new Object[]{String.valueOf(equation), String.valueOf(timestamp)});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends without checking for an existing row, so calling it twice stores the pair twice.
     */
    public void insertExamError(String equation, String answer, String timestamp)
    {
        ContentValues values = new ContentValues();
        values.put("equation", equation);
        values.put("user_answer", answer);
        values.put("exam_time", timestamp);

        database = DatabaseManager.getInstance().database;

        try
        {
            database.insert("ExamError", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
