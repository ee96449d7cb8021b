/*
 * Checks the practice question pools, how questions are drawn from them and how many records are
 * kept. The seven single-type pools have fixed sizes, and the three mixed pools hold more than 100
 * and at most 500; clearAll leaves each count as it was. Draws go on from an offset stored in a
 * preference, repeat nothing within one pass and wrap at the end. Challenges keep ten records per
 * module and type, and exams keep fifty, with the newest exam listed first.
 */
package app.practice;

import com.nordevio.huawei.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;

import app.database.DatabaseManager;
import app.math.lessthan10.LessThan10Table;
import app.practice.challenge.ChallengeRecord;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecordStore;
import app.settings.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestionPoolTest extends AppTestBase {

    /**
     * SIZES lines up with TYPES by index.
     */
    private static final String[] TYPES = {"plus", "minus", "cou_shi", "po_shi", "ping_shi", "multiplication", "division"};
    private static final int[] SIZES = {45, 45, 28, 36, 36, 81, 81};

    @Test
    public void eachTypeIsSeededOnceWithItsPool() {
        startTrial();
        LessThan10Table table = new LessThan10Table();
        for (int i = 0; i < TYPES.length; i++) {
            assertEquals(TYPES[i], SIZES[i], table.countByType(TYPES[i]));
        }
        int mixed = table.countByType("integrate_plus_minus");
        for (String type : new String[]{"integrate_plus", "integrate_minus", "integrate_plus_minus"}) {
            assertTrue(type, table.countByType(type) > 100 && table.countByType(type) <= 500);
        }

        DatabaseManager.getInstance().clearAll();
        assertEquals(45, table.countByType("plus"));
        assertEquals(mixed, table.countByType("integrate_plus_minus"));
    }

    @Test
    public void drawsGoOnFromTheStoredOffsetWithoutRepeatsAndWrapAtTheEnd() {
        startTrial();
        // Each row holds the subject that draws, the pool type, and the preference key that holds
        // its offset.
        Object[][] draws = {
                {MathLessThan10Subject.getInstance(), "plus", "less_than_10_plus"},
                {MathLessThan10Subject.getInstance(), "minus", "less_than_10_minus"},
                {CouShiSubject.getInstance(), "cou_shi", "cou_shi"},
                {PoShiMode.getInstance(), "po_shi", "po_shi"},
                {PingShiMode.getInstance(), "ping_shi", "ping_shi"},
                {MultiplyDivideMode.getInstance(), "multiplication", "multiplication"},
                {MultiplyDivideMode.getInstance(), "division", "devision"},
                {IntegrateTestSubject.getInstance(), "integrate_plus", "integrate_plus"},
                {IntegrateTestSubject.getInstance(), "integrate_minus", "integrate_minus"},
                {IntegrateTestSubject.getInstance(), "integrate_plus_minus", "integrate_plus_minus"}};
        for (Object[] draw : draws) {
            MathLessThan10Subject subject = (MathLessThan10Subject) draw[0];
            String type = (String) draw[1];
            int pool = subject.dataStore.countByType(type);

            // For a pool of 45, the first draw takes 42 distinct questions and stores offset 42.
            // The draw of 10 takes the last 3 and wraps for 7 more, so together the two draws
            // cover all 45 and the offset ends at 7.
            ArrayList<String> first = subject.drawQuestions(type, pool - 3);
            assertEquals(type, pool - 3, new HashSet<>(first).size());
            assertEquals(type, pool - 3, AppUtils.prefs.getInt((String) draw[2], -1));
            ArrayList<String> second = subject.drawQuestions(type, 10);
            assertEquals(type, 10, new HashSet<>(second).size());
            HashSet<String> all = new HashSet<>(first);
            all.addAll(second);
            assertEquals(type, pool, all.size());
            assertEquals(type, 7, AppUtils.prefs.getInt((String) draw[2], -1));
            // Asking for more than the pool holds gives back exactly the pool's size.
            assertEquals(type, pool, subject.drawQuestions(type, pool + 5).size());
        }
    }

    @Test
    public void challengesKeepTenAndExamsFiftyPerModuleAndType() {
        startTrial();
        // Twelve inserts leave ten, and the same type under PingShi counts none of them.
        for (int i = 0; i < 12; i++) {
            ChallengeRecord record = new ChallengeRecord();
            record.nickname = "Kid";
            record.score = i;
            record.timestamp = String.valueOf(1000000 + i);
            ChallengeRecordHolder.getInstance().store.insertRecord(record, "PoShi", "po_shi");
        }
        assertEquals(10, ChallengeRecordHolder.getInstance().store.countChallengeRecords("PoShi", "po_shi"));
        assertEquals(0, ChallengeRecordHolder.getInstance().store.countChallengeRecords("PingShi", "po_shi"));

        ExamRecordStore exams = ExamRecordStore.getInstance();
        // Fifty-two exams each log one error at their own time. The two oldest exams drop out and
        // take their errors with them, the third oldest keeps its one error, and the query lists
        // the newest first.
        for (int i = 0; i < 52; i++) {
            String time = String.valueOf(1000000 + i);
            exams.insertExamError("13-5", "7", time);
            exams.insertExamRecord(0, time, "PoShi", "po_shi");
        }
        assertEquals(50, exams.countExamRecords("PoShi", "po_shi"));
        assertEquals(0, exams.countExamErrors("1000000"));
        assertEquals(0, exams.countExamErrors("1000001"));
        assertEquals(1, exams.countExamErrors("1000002"));
        assertEquals("1000051", exams.queryExamRecords("PoShi", "po_shi").get(0).timestamp);
    }
}
