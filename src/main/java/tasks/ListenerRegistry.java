/*
 * Implements Task as a one-shot outcome holder. All three notify methods lead into end, which
 * keeps the first outcome and runs the dispatchers queued so far; every add and continue method
 * leads into queue, which stores a dispatcher or runs it at once after the end. Each continue
 * method returns a new registry that its dispatcher is given.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The task everything reports to: the first outcome wins, and each dispatcher runs once with this
 * task when it ends, or at once if it has already ended.
 */
final class ListenerRegistry<T> extends Task<T> {
    private final List<TaskDispatcher> dispatchers = new ArrayList<>();
    private boolean ended;
    private boolean canceled;
    private T result;
    private Exception exception;

    /**
     * Getters lock as end does, so a reader sees either no outcome (nulls and false) or all of one
     * outcome.
     */
    @Override
    public final synchronized boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public final synchronized T getResult() {
        return this.result;
    }

    @Override
    public final synchronized Exception getException() {
        return this.exception;
    }

    void notifySuccess(T result) {
        end(result, null, false);
    }

    void notifyFailure(Exception e) {
        end(null, e, false);
    }

    void notifyCanceled() {
        end(null, null, true);
    }

    /**
     * Example: notifySuccess(5) then notifyFailure(e): the second call finds ended set and
     * returns, so getResult stays 5 and getException stays null.
     */
    private void end(T result, Exception e, boolean canceled) {
        synchronized (this) {
            if (this.ended) {
                return;
            }
            this.ended = true;
            this.result = result;
            this.exception = e;
            this.canceled = canceled;
        }
        // The list is final once ended is set, so it is read outside the lock.
        for (TaskDispatcher dispatcher : this.dispatchers) {
            dispatcher.execute(this);
        }
    }

    /**
     * Checking ended and adding share one lock with end, so a dispatcher queued while another
     * thread ends the task is either in the list before the loop or run here, never both or
     * neither; running it here happens outside the lock.
     */
    private void queue(TaskDispatcher dispatcher) {
        synchronized (this) {
            if (!this.ended) {
                this.dispatchers.add(dispatcher);
                return;
            }
        }
        dispatcher.execute(this);
    }

    void add(Executor executor, ProductDetails<? super T> listener) {
        queue(new ResultDispatcher<T>(executor, listener, null));
    }

    @Override
    public final void addOnSuccessListener(Executor executor, ProductDetails<? super T> listener) {
        add(executor, listener);
    }

    @Override
    public final void addOnFailureListener(Executor executor, OnFailureListener listener) {
        queue(new ResultDispatcher<T>(executor, null, listener));
    }

    @Override
    public final void addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        queue(new CancellationDispatcher(executor, listener));
    }

    void addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        queue(new CompletionDispatcher(executor, listener));
    }

    <R> ListenerRegistry<R> continueWith(Executor executor, Continuation<T, R> continuation) {
        ListenerRegistry<R> next = new ListenerRegistry<>();
        queue(new ExecutorDispatcher(executor, continuation, next));
        return next;
    }

    <R> ListenerRegistry<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        ListenerRegistry<R> next = new ListenerRegistry<>();
        queue(new ContinuationTask<T, R>(executor, continuation, next));
        return next;
    }
}
