/*
 * Exposes the ExamRecordDao queries through one lazily created shared instance; getInstance is
 * synchronized so concurrent first calls still create just one.
 */
package app.practice.exam;

import app.database.exam.ExamRecordDao;

public class ExamRecordStore extends ExamRecordDao {
    public static ExamRecordStore instance;

    public static synchronized ExamRecordStore getInstance() {
        if (instance == null) {
            instance = new ExamRecordStore();
        }
        return instance;
    }

    public ExamRecordStore() {
        super();
    }
}
