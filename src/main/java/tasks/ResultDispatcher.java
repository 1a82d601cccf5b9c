package tasks;

import java.util.concurrent.Executor;

/**
 * Hands a value to its success listener, or an exception to its failure listener, on its executor;
 * the other outcomes are ignored.
 */
final class ResultDispatcher<T> implements TaskDispatcher {
    private final Executor executor;
    private final ProductDetails<? super T> success;
    private final OnFailureListener failure;

    public ResultDispatcher(Executor executor, ProductDetails<? super T> success, OnFailureListener failure) {
        this.executor = executor;
        this.success = success;
        this.failure = failure;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void execute(Task<?> task) {
        Exception e = task.getException();
        if (e != null && this.failure != null) {
            this.executor.execute(() -> this.failure.onFailure(e));
        } else if (e == null && this.success != null && !task.isCanceled()) {
            T result = (T) task.getResult();
            this.executor.execute(() -> this.success.onSuccess(result));
        }
    }
}
