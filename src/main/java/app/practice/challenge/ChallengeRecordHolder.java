/*
 * Gives the app one shared ChallengeRecordDao through a lazily created, synchronized shared
 * instance; callers reach the DAO through its store field.
 */
package app.practice.challenge;

import app.database.challenge.ChallengeRecordDao;

public class ChallengeRecordHolder {

    public static ChallengeRecordHolder instance;

    public ChallengeRecordDao store = null;

    public static synchronized ChallengeRecordHolder getInstance() {
        if (instance == null) {
            instance = new ChallengeRecordHolder();
        }
        return instance;
    }

    public ChallengeRecordHolder() {
        // The field initializer has just set store to null, so each new holder builds its own DAO
        // here.
        if (store == null) {
            store = new ChallengeRecordDao();
        }
    }
}
