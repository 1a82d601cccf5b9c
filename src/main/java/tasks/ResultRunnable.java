/*
 * Body posted by ExecutorDispatcher. It applies the continuation to the input task, then reports
 * the returned value as success, or a thrown exception as failure, to the dispatcher's registry.
 * Unlike ContinuationRunnable, the value is itself the result, with no further task to wait on.
 */
package tasks;

final class ResultRunnable implements Runnable {
    final ExecutorDispatcher owner;
    final Task task;

    ResultRunnable(ExecutorDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    public final void run() {
        // A canceled input task skips the continuation; listeners see only the cancellation.
        if (this.task.isCanceled()) {
            ExecutorDispatcher.getListeners(this.owner).notifyCanceled();
            return;
        }
        Object obj;
        try {
            obj = ExecutorDispatcher.getContinuation(this.owner).apply(this.task);
        } catch (TaskException taskException) {
            if (taskException.getCause() instanceof Exception) {
                ExecutorDispatcher.getListeners(this.owner).notifyFailure((Exception) taskException.getCause());
                return;
            } else {
                ExecutorDispatcher.getListeners(this.owner).notifyFailure(taskException);
                return;
            }
        } catch (Exception e) {
            ExecutorDispatcher.getListeners(this.owner).notifyFailure(e);
            return;
        }
        // Any returned value, null included, counts as success.
        ExecutorDispatcher.getListeners(this.owner).notifySuccess(obj);
    }
}
