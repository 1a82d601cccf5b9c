/*
 * Listener that lets a thread block until a task finishes in any way. Success, failure and
 * cancellation each count down the single-count latch, which releases every waiter. The result and
 * the exception are not kept.
 */
package tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class AwaitableListener<T> implements CombinedListener<T> {
    private final CountDownLatch latch = new CountDownLatch(1);

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    /**
     * Returns false if the timeout elapses before any callback fires, and true otherwise.
     */
    public final boolean await(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.latch.await(timeout, timeUnit);
    }

    @Override
    public final void onCanceled() {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        this.latch.countDown();
    }

    @Override
    public final void onSuccess(T result) {
        this.latch.countDown();
    }
}
