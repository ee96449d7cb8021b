package app.practice.exam;

/**
 * A label and value pair for an exam summary line.
 */
public class ExamSummary {
    public String label;
    public String value;
}
