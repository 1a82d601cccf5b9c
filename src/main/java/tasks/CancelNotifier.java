/*
 * Runnable posted by CancellationDispatcher that calls the dispatcher's cancel listener, if one is
 * set, while holding the dispatcher's lock, so the callback runs under that lock.
 */
package tasks;

final class CancelNotifier implements Runnable {
    final CancellationDispatcher owner;

    CancelNotifier(CancellationDispatcher owner) {
        this.owner = owner;
    }

    public final void run() {
        synchronized (CancellationDispatcher.getLock(this.owner)) {
            if (CancellationDispatcher.getListener(this.owner) != null) {
                CancellationDispatcher.getListener(this.owner).onCanceled();
            }
        }
    }
}
