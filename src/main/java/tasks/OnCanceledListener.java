/*
 * Hears a task's cancellation; ListenerRegistry wraps it in a CancellationDispatcher.
 */
package tasks;

interface OnCanceledListener {
    void onCanceled();
}
