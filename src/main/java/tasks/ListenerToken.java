package tasks;

/**
 * A cancellation token: each listener added to it is told once when it is canceled.
 */
abstract class ListenerToken {
    public abstract ListenerToken addListener(Purchase listener);
}
