package app.practice.exam;

/**
 * A question answered wrongly in an exam, with the answer that was given.
 */
public class ExamError {
    /**
     * The question text as shown; answer holds the wrong answer given.
     */
    public String equation;
    public String answer;
}
