/*
 * Turns a Task into a blocking call. Both await methods register one AwaitableListener for
 * success, failure and cancellation, wait on it, then read the outcome from the task itself rather
 * than from the listener.
 */
package tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocks until a task ends, then returns its result or throws what ended it.
 */
final class Tasks {
    static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        listen(task).await();
        return outcome(task);
    }

    static <T> T await(Task<T> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        if (!listen(task).await(timeout, unit)) {
            throw new TimeoutException();
        }
        return outcome(task);
    }

    /**
     * The immediate executor runs the listener on the thread that ends the task, or right here if
     * it has already ended.
     */
    private static <T> AwaitableListener<T> listen(Task<T> task) {
        AwaitableListener<T> listener = new AwaitableListener<>();
        task.addOnSuccessListener(TaskExecutors.immediate, listener);
        task.addOnFailureListener(TaskExecutors.immediate, listener);
        task.addOnCanceledListener(TaskExecutors.immediate, listener);
        return listener;
    }

    /**
     * Cancellation is checked first; a task that succeeded with a null value returns null.
     */
    private static <T> T outcome(Task<T> task) throws ExecutionException {
        if (task.isCanceled()) {
            throw new CancellationException();
        }
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
