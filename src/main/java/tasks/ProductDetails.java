package tasks;

/**
 * Hears the value of a successful task.
 */
interface ProductDetails<T> {
    void onSuccess(T result);
}
