/*
 * Plain holder for one challenge result; timestamp holds epoch milliseconds as text, which the
 * adapter parses.
 */
package app.practice.challenge;

public class ChallengeRecord {
    public String timestamp;
    public String nickname;
    public int score;
}
