/*
 * Plain holder for one exam result; timestamp is epoch milliseconds as text and also keys the
 * exam's error lookup.
 */
package app.practice.exam;

public class ExamRecord {
    public String timestamp;
    public int score;
}
