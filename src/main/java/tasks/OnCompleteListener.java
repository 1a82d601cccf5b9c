/*
 * Hears any ended task, whatever the outcome, through CompletionDispatcher.
 */
package tasks;

interface OnCompleteListener {
    void onComplete(Task<?> task);
}
