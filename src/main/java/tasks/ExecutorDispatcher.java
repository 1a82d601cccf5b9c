package tasks;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements TaskDispatcher {
    private final Executor executor;
    private final Continuation runner;
    private final ListenerRegistry listeners;

    public ExecutorDispatcher(Executor executor, Continuation runner, ListenerRegistry guardedResourceWrapper) {
        this.executor = executor;
        this.runner = runner;
        this.listeners = guardedResourceWrapper;
    }

    /**
     * These static accessors let ResultRunnable reach the private runner and registry.
     */
    static Continuation getRunner(ExecutorDispatcher dispatcher) {
        return dispatcher.runner;
    }

    static ListenerRegistry getListeners(ExecutorDispatcher dispatcher) {
        return dispatcher.listeners;
    }

    @Override
    public final void execute(Task task) {
        // The runner and all listener notifications run on the supplied executor, not on the
        // thread calling execute.
        this.executor.execute(new ResultRunnable(this, task));
    }
}
