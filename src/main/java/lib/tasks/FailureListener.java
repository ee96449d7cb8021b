package lib.tasks;

/**
 * Called with the cause of a task that failed.
 */
public interface FailureListener {
    /**
     * e is the cause the failed task reported; a handler may branch on its subclass.
     */
    void onFailure(Exception e);
}
