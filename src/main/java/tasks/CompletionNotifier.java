/*
 * Runnable that delivers a finished task to its CompletionDispatcher's completion listener. It
 * checks for and calls that listener under the dispatcher's lock, so the call is skipped when no
 * listener is set.
 */
package tasks;

final class CompletionNotifier implements Runnable {
    final CompletionDispatcher owner;
    final Task task;

    CompletionNotifier(CompletionDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    public final void run() {
        synchronized (CompletionDispatcher.getLock(this.owner)) {
            if (CompletionDispatcher.getListener(this.owner) != null) {
                CompletionDispatcher.getListener(this.owner).onComplete(this.task);
            }
        }
    }
}
