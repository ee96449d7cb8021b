/*
 * Stores challenge scores in one table, filtered by module and type, and keeps only the ten best
 * for each pair. createTable is called with the helper's connection while the file is being
 * created. Every other method first fetches the shared connection from DatabaseManager, so it
 * keeps working after the manager has been closed and reopened. insertRecord counts first, then
 * inserts, then trims the lowest scores using that earlier count.
 */
package app.database.challenge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;
import app.practice.challenge.ChallengeRecord;

import java.util.ArrayList;

public class ChallengeRecordDao
{
    /**
     * Written by createTable and overwritten at the start of each query or insert, so it always
     * holds the connection used most recently.
     */
    public SQLiteDatabase database = null;

    public void createTable(SQLiteDatabase db)
    {
        // time is the primary key, so a second record with the same time string is rejected;
        // SQLiteDatabase.insert then returns -1 instead of throwing.
        String sql = "CREATE TABLE IF NOT EXISTS ChallengeRecord(" +
                "nickname TEXT," +
                "record INT," +
                "time TEXT," +
                "module TEXT," +
                "type TEXT," +
                "primary key(time));";
        db.execSQL(sql);
        database = db;
    }

    /**
     * count(*) always returns exactly one row, so moveToFirst succeeds and the result is 0 when
     * nothing matches. Query errors are not caught here and reach the caller.
     */
    public int countChallengeRecords(String module, String type)
    {
        database = DatabaseManager.getInstance().database;

        int result = 0;
        String sql = String.format("select count(*) from %s where %s = ? and %s = ?;",
                "ChallengeRecord", "module", "type");

        // String.valueOf turns a null module or type into the text "null", so the query then
        // matches only rows that stored that text.
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(module), String.valueOf(type)});
        c.moveToFirst();
        result = c.getInt(0);
        c.close();

        return result;
    }

    /**
     * Returns the matching records, highest score first; ties come back in whatever order SQLite
     * picks. On an error it logs and returns the rows read so far, which can be an empty list.
     */
    public ArrayList<ChallengeRecord> queryChallengeRecords(String module, String type)
    {
        database = DatabaseManager.getInstance().database;

        ArrayList<ChallengeRecord> result = new ArrayList();
        String sql = String.format("select %s,%s,%s from %s where %s = ? and %s = ? " +
                "order by %s desc;", "nickname", "record",
                "time", "ChallengeRecord", "module",
                "type", "record");

        try
        {
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(module), String.valueOf(type)});
            // The size check is needed because the do-while reads a row before it tests
            // moveToNext, which would fail on an empty cursor.
            if (c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    ChallengeRecord item = new ChallengeRecord();
                    item.nickname = c.getString(0);
                    item.score = c.getInt(1);
                    item.timestamp = c.getString(2);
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

    public void insertRecord(ChallengeRecord record, String module, String type)
    {
        ContentValues values = new ContentValues();
        values.put("nickname", record.nickname);
        values.put("record", record.score);
        values.put("time", record.timestamp);
        values.put("module", module);
        values.put("type", type);

        database = DatabaseManager.getInstance().database;

        // The count is taken before inserting, so the new record also counts against the cap.
        int count = countChallengeRecords(module, type);
        try
        {
            // A failed insert, such as a duplicate time, is only logged, and the trimming below
            // still runs using the count taken earlier.
            database.insert("ChallengeRecord", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // keep at most 10 records per module and type
        if (count >= 10)
        {
            database = DatabaseManager.getInstance().database;
            // Deletes count - 10 + 1 rows, the lowest scores and among equal ones the newest, so
            // the ten best stay, e.g. 12 stored records and the new one give 3 deleted.
            String sql = String.format("delete from %s where %s in ( select %s from %s " +
                    "where %s = ? and %s = ? order by %s asc, %s desc limit %d);", "ChallengeRecord",
                    "time", "time",
                    "ChallengeRecord", "module",
                    "type", "record", "time", count - 10 + 1);
            try
            {
                // Module and type are bound as arguments, while the row limit is an integer
                // formatted straight into the SQL text.
                database.execSQL(sql, new Object[]{String.valueOf(module), String.valueOf(type)});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
