/*
 * Runs a ContinuationTask's continuation on the input task and chains the result. The continuation
 * must return another Task, and ContinuationTask passes that task's success, failure or
 * cancellation to its listener registry. The continuation runs regardless of the input task's
 * state. An exception from the continuation, or a null return, ends the chain as a failure.
 */
package tasks;

import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {
    final ContinuationTask owner;
    final Task task;

    ContinuationRunnable(ContinuationTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    public final void run() {
        Task task;
        try {
            // The result is cast to Task inside the try, so a value of another type throws
            // ClassCastException, and the generic catch below reports it as a failure.
            task = (Task) ContinuationTask.getContinuation(this.owner).apply(this.task);
        } catch (TaskException taskException) {
            if (taskException.getCause() instanceof Exception) {
                ContinuationTask.getListeners(this.owner).notifyFailure((Exception) taskException.getCause());
                return;
            } else {
                ContinuationTask.getListeners(this.owner).notifyFailure(taskException);
                return;
            }
        } catch (Exception e) {
            ContinuationTask.getListeners(this.owner).notifyFailure(e);
            return;
        }
        if (task == null) {
            // owner.onFailure forwards to the same registry, so a null return fails just like a
            // thrown exception.
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // Forward the outcome of the returned task to the owner's listeners.
        Executor executor = TaskExecutors.background;
        // All three callbacks run on the background executor, not on the thread that completes the
        // returned task.
        task.addOnSuccessListener(executor, this.owner);
        task.addOnCanceledListener(executor, this.owner);
        task.addOnFailureListener(executor, this.owner);
    }
}
