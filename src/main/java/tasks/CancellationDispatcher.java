/*
 * Dispatcher that reports only cancellation. execute ignores a task that is not canceled. For a
 * canceled task it posts a CancelNotifier to the executor, but only when a listener is present.
 * The listener is read under the lock both here and again in the notifier.
 */
package tasks;

import java.util.concurrent.Executor;

final class CancellationDispatcher implements TaskDispatcher {
    private final Object lock = new Object();
    private final Executor executor;
    private OnCanceledListener listener;

    public CancellationDispatcher(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Package-level accessors let CancelNotifier reach the private listener and lock.
     */
    static OnCanceledListener getListener(CancellationDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(CancellationDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void execute(Task task) {
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // The notifier is posted outside the synchronized block, so the lock is not held
            // during the executor call.
            this.executor.execute(new CancelNotifier(this));
        }
    }
}
