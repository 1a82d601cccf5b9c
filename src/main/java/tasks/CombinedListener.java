/*
 * Joins the success, failure and cancellation callbacks into one type, which AwaitableListener
 * implements.
 */
package tasks;

interface CombinedListener<T> extends ProductDetails<T>, OnFailureListener, OnCanceledListener {
}
