package tasks;

import java.util.concurrent.Executor;

/**
 * A result that comes later: it ends once, with a value, an exception or a cancellation.
 */
abstract class Task<T> {
    public abstract boolean isCanceled();

    public abstract T getResult();

    public abstract Exception getException();

    public abstract void addOnSuccessListener(Executor executor, ProductDetails<? super T> listener);

    public abstract void addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract void addOnCanceledListener(Executor executor, OnCanceledListener listener);
}
