package tasks;

/**
 * Turns the success of TaskImpl's registry into onCanceled for one listener.
 */
final class ListenerWrapper implements ProductDetails<Object> {
    private final Purchase listener;

    ListenerWrapper(TaskImpl token, Purchase listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        this.listener.onCanceled();
    }
}
