// Stand-in for Play services' Task: the result of work that completes once, with a value or an
// exception.
package tasks;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    synchronized void setResult(T value) {
        result = value;
        complete = true;
    }

    synchronized void setException(Exception e) {
        exception = e;
        complete = true;
    }

    /**
     * Throws IllegalStateException before completion, and wraps the exception of a failed task.
     */
    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }
}
