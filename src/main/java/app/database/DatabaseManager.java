/*
 * Keeps one shared writable SQLite connection that the record stores read from
 * getInstance().database, creating it on first request. The nested helper opens the file through a
 * context wrapper that moves it to a fixed folder on external storage, and creates or upgrades
 * tables when it opens. close() closes the connection and clears the singleton, so the next
 * getInstance() builds a new helper and opens the file again.
 */
package app.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import app.practice.CouShiSubject;
import app.practice.IntegrateTestSubject;
import app.practice.MathLessThan10Subject;
import app.practice.MultiplyDivideMode;
import app.practice.PingShiMode;
import app.practice.PoShiMode;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecordStore;

import com.ixvitro.sdk.SdkManager;

import java.io.File;

public class DatabaseManager
{
    /**
     * Set only by getInstance() and reset to null by close(); nothing else guards it, so code
     * reading it directly may see null.
     */
    public static DatabaseManager instance;

    public SQLiteDatabase database = null;

    public DatabaseHelper helper = null;

    /**
     * getWritableDatabase() opens the file right away, which is when SQLiteOpenHelper runs
     * onCreate or onUpgrade, so tables exist before any store runs a query.
     */
    public DatabaseManager()
    {
        helper = new DatabaseHelper(SdkManager.getContext());
        database = helper.getWritableDatabase();
    }

    public static DatabaseManager getInstance()
    {
        // The null check and the construction sit under one class lock, so two threads that call
        // this at the same time cannot build two helpers on the same file.
        synchronized (DatabaseManager.class)
        {
            if (instance == null)
            {
                instance = new DatabaseManager();
            }
            return instance;
        }
    }

    /**
     * Calls seedAll on the data store of six subject or mode singletons, one after another in the
     * order listed; what each store does on seedAll depends on that store's own class.
     */
    public void clearAll()
    {
        MathLessThan10Subject.getInstance().dataStore.seedAll();
        MultiplyDivideMode.getInstance().dataStore.seedAll();
        CouShiSubject.getInstance().dataStore.seedAll();
        PingShiMode.getInstance().dataStore.seedAll();
        PoShiMode.getInstance().dataStore.seedAll();

        IntegrateTestSubject.getInstance().dataStore.seedAll();
    }

    /**
     * Because instance is cleared as well, a later getInstance() opens a fresh connection, and
     * stores that fetch the connection again on each call pick it up.
     */
    public void close()
    {
        if (database != null && database.isOpen())
        {
            database.close();
        }
        database = null;

        instance = null;
    }

    /**
     * SQLiteOpenHelper asks its context for the database path and for the open call, so wrapping
     * the context is enough to move the file without touching the helper.
     */
    public class DatabasePathContext extends ContextWrapper
    {

        public DatabasePathContext(Context base)
        {
            super(base);
        }

        @Override
        public File getDatabasePath(String name)
        {
            File ext = Environment.getExternalStorageDirectory();
            // For the name "chickApp.db" this gives <external
            // storage>/ChickApp/databases/math/chickApp.db.
            name = new StringBuilder().append(ext.getAbsolutePath()).append(File.separator)
                            .append("ChickApp").append(File.separator)
                            .append("databases").append(File.separator)
                            .append("math").append(File.separator).append(name).toString();
            // The suffix is added only when missing, so "chickApp" and "chickApp.db" map to the
            // same file.
            name = name.endsWith(".db") ? name : name + ".db";
            File result = new File(name);
            // The folder chain is created before the path is returned, because SQLite will not
            // create missing parent directories itself.
            if (!result.getParentFile().exists())
            {
                result.getParentFile().mkdirs();
            }
            return result;
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                SQLiteDatabase.CursorFactory factory)
        {
            // Mode and factory are ignored; the file is opened at the redirected path with the
            // default cursor factory.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler)
        {
            // The error handler is dropped as well, so this overload behaves the same as the one
            // above.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }


    }

    public class DatabaseHelper extends SQLiteOpenHelper
    {
        private static final String DB_NAME = "chickApp.db";

        public DatabaseHelper(Context context)
        {
            // Version 2 is compared with the version stored in the file: a new file goes to
            // onCreate, and a file stored at version 1 goes to onUpgrade.
            super(new DatabasePathContext(context), DB_NAME, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            MathLessThan10Subject.getInstance().dataStore.createTable(db);
            ChallengeRecordHolder.getInstance().store.createTable(db);
            ExamRecordStore.getInstance().createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Only the step from 1 to 2 is handled, and it drops and recreates that one table,
            // losing its rows; any other version pair changes nothing.
            if (oldVersion == 1 && newVersion == 2)
            {
                MathLessThan10Subject.getInstance().dataStore.dropTable(db);
                MathLessThan10Subject.getInstance().dataStore.createTable(db);
            }
        }
    }

}
