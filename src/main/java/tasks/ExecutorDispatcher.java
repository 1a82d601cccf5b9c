package tasks;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements TaskDispatcher {
    private final Executor executor;
    private final Continuation continuation;
    private final ListenerRegistry listeners;

    public ExecutorDispatcher(Executor executor, Continuation continuation, ListenerRegistry listeners) {
        this.executor = executor;
        this.continuation = continuation;
        this.listeners = listeners;
    }

    /**
     * These static accessors let ResultRunnable reach the private continuation and registry.
     */
    static Continuation getContinuation(ExecutorDispatcher dispatcher) {
        return dispatcher.continuation;
    }

    static ListenerRegistry getListeners(ExecutorDispatcher dispatcher) {
        return dispatcher.listeners;
    }

    @Override
    public final void execute(Task task) {
        // The continuation and all listener notifications run on the supplied executor, not on the
        // thread calling execute.
        this.executor.execute(new ResultRunnable(this, task));
    }
}
