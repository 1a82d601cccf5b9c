package tasks;

/**
 * Hears that a ListenerToken was canceled.
 */
interface Purchase {
    void onCanceled();
}
