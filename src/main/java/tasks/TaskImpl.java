/*
 * Listener token that wraps each added listener and registers it in its own registry with the
 * immediate executor; addListener returns this, so calls can be chained.
 */
package tasks;

final class TaskImpl extends ListenerToken {
    private final ListenerRegistry listeners = new ListenerRegistry();

    @Override
    public final ListenerToken addListener(Purchase listener) {
        ListenerWrapper wrapper = new ListenerWrapper(this, listener);
        this.listeners.add(TaskExecutors.immediate, wrapper);
        return this;
    }

    public final void cancel() {
        this.listeners.notifySuccess(null);
    }
}
