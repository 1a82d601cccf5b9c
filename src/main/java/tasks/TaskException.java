package tasks;

/**
 * Carries a failure out of code that cannot throw it; its cause is what gets reported.
 */
final class TaskException extends RuntimeException {
    TaskException(Throwable cause) {
        super(cause);
    }
}
