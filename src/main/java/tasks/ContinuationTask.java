/*
 * Schedules a continuation for a task and relays the outcome of the task that the continuation
 * returns. execute posts a ContinuationRunnable to the executor. That runnable registers this
 * object as success, failure and cancel listener on the returned task, and each callback forwards
 * directly to the shared ListenerRegistry. The static accessors give ContinuationRunnable access
 * to the private continuation and registry.
 */
package tasks;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult> implements ProductDetails<TContinuationResult>, OnCanceledListener, OnFailureListener, TaskDispatcher {
    private final Executor executor;
    private final Continuation continuation;
    private final ListenerRegistry listeners;

    public ContinuationTask(Executor executor, Continuation continuation, ListenerRegistry listeners) {
        this.executor = executor;
        this.continuation = continuation;
        this.listeners = listeners;
    }

    static Continuation getContinuation(ContinuationTask continuationTask) {
        return continuationTask.continuation;
    }

    static ListenerRegistry getListeners(ContinuationTask continuationTask) {
        return continuationTask.listeners;
    }

    @Override
    public final void onCanceled() {
        this.listeners.notifyCanceled();
    }

    @Override
    public final void execute(Task task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onFailure(Exception e) {
        this.listeners.notifyFailure(e);
    }

    /**
     * The result here belongs to the task returned by the continuation, not to the input task.
     */
    @Override
    public final void onSuccess(TContinuationResult result) {
        this.listeners.notifySuccess(result);
    }
}
