/*
 * Forwards an ended task to one listener: execute wraps this dispatcher and the task in a
 * CompletionNotifier and runs it on the executor. The listener and a private lock are fixed at
 * construction and exposed through static accessors.
 */
package tasks;

import java.util.concurrent.Executor;

final class CompletionDispatcher implements TaskDispatcher {
    private final Object lock = new Object();
    private final Executor executor;
    private final OnCompleteListener listener;

    public CompletionDispatcher(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCompleteListener getListener(CompletionDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(CompletionDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void execute(Task<?> task) {
        // Any ended task triggers it.
        this.executor.execute(new CompletionNotifier(this, task));
    }
}
