package tasks;

final class TaskImpl extends ListenerToken {
    private final ListenerRegistry listeners = new ListenerRegistry();

    @Override
    public final ListenerToken addListener(Purchase consumeResponseListener) {
        ListenerRegistry listeners = this.listeners;
        ListenerWrapper wrapper = new ListenerWrapper(this, consumeResponseListener);
        // Registers the wrapped listener on the immediate executor; returning this lets calls
        // chain.
        listeners.add(TaskExecutors.immediate, wrapper);
        return this;
    }

    public final void clear() {
        this.listeners.reset(null);
    }
}
