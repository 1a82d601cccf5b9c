/*
 * Unit tests for the tasks package. ListenerRegistry acts as a task whose single outcome, success,
 * failure or cancellation, reaches listeners on the executor they were registered with. The tests
 * also cover continueWith and continueWithTask chaining, TaskImpl cancel listeners, and
 * Tasks.await with and without a timeout. listen registers all four listener kinds, and
 * assertHeard uses it to run one outcome through a queue that holds the callbacks until the test
 * drains it.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import org.junit.Test;

public class TasksTest {

    /**
     * Each kind of listener records its own mark: the result, the failure message, "canceled", or
     * "complete" for every outcome.
     */
    private static void listen(ListenerRegistry<String> task, Executor executor, List<String> heard) {
        task.addOnSuccessListener(executor, result -> heard.add(result));
        task.addOnFailureListener(executor, e -> heard.add(e.getMessage()));
        task.addOnCanceledListener(executor, () -> heard.add("canceled"));
        task.addOnCompleteListener(executor, t -> heard.add("complete"));
    }

    /**
     * Listens before and after the end on an executor that only queues, so nothing is heard until
     * the queue runs; a second outcome must change nothing.
     */
    private static void assertHeard(Consumer<ListenerRegistry<String>> end, String... expected) {
        ListenerRegistry<String> task = new ListenerRegistry<>();
        List<Runnable> queue = new ArrayList<>();
        List<String> before = new ArrayList<>();
        List<String> after = new ArrayList<>();
        listen(task, queue::add, before);
        end.accept(task);
        // If this second outcome took effect, "late" would show up in the recorded lists.
        task.notifyFailure(new Exception("late"));
        listen(task, queue::add, after);
        // Neither registration nor notification ran a listener inline; every callback went through
        // the executor.
        assertTrue(before.isEmpty() && after.isEmpty());
        queue.forEach(Runnable::run);
        assertEquals(Arrays.asList(expected), before);
        // The listeners added after the end hear the same stored outcome as those added before it.
        assertEquals(Arrays.asList(expected), after);
    }

    @Test
    public void eachOutcomeReachesItsListenersOnTheirExecutorBeforeAndAfterTheEnd() {
        // For example, success gives ["done", "complete"]: the outcome listener is queued ahead of
        // the complete listener because it was registered first.
        assertHeard(task -> task.notifySuccess("done"), "done", "complete");
        assertHeard(task -> task.notifyFailure(new Exception("boom")), "boom", "complete");
        assertHeard(ListenerRegistry::notifyCanceled, "canceled", "complete");
    }

    @Test
    public void continueWithPassesResultUnwrapsTaskExceptionAndSkipsCanceled() throws Exception {
        ListenerRegistry<Integer> task = new ListenerRegistry<>();
        // On the background executor the continuation runs on another thread, so the test needs
        // await; 1 + 1 gives 2.
        ListenerRegistry<Integer> next = task.continueWith(TaskExecutors.background, t -> t.getResult() + 1);
        task.notifySuccess(1);
        assertEquals(2, (int) Tasks.await(next, 5, TimeUnit.SECONDS));

        IOException cause = new IOException("io");
        task = new ListenerRegistry<>();
        next = task.continueWith(TaskExecutors.immediate, t -> {
            throw new TaskException(cause);
        });
        task.notifySuccess(1);
        // A TaskException thrown by the continuation fails the next task with the wrapped
        // IOException itself, not with the wrapper.
        assertSame(cause, next.getException());

        task = new ListenerRegistry<>();
        next = task.continueWith(TaskExecutors.immediate, t -> {
            throw new AssertionError("ran");
        });
        task.notifyCanceled();
        // The continuation is never run for a canceled source, since running it would throw
        // AssertionError; the next task is canceled instead.
        assertTrue(next.isCanceled());
    }

    @Test
    public void continueWithTaskFollowsTheReturnedTaskAndFailsOnNull() throws Exception {
        ListenerRegistry<String> task = new ListenerRegistry<>();
        ListenerRegistry<String> inner = new ListenerRegistry<>();
        ListenerRegistry<String> next = task.continueWithTask(TaskExecutors.immediate, t -> inner);
        task.notifySuccess("outer");
        inner.notifySuccess("inner");
        // The next task takes the inner task's result, "inner" rather than "outer", and ends only
        // once inner has ended.
        assertEquals("inner", Tasks.await(next, 5, TimeUnit.SECONDS));

        // The source task has already succeeded and the executor runs at once, so the
        // NullPointerException from the null continuation task is ready without waiting.
        next = task.continueWithTask(TaskExecutors.immediate, t -> null);
        assertTrue(next.getException() instanceof NullPointerException);
    }

    @Test
    public void cancelTellsEachListenerOnce() {
        List<String> heard = new ArrayList<>();
        TaskImpl token = new TaskImpl();
        // addListener returns the token, which lets the calls chain.
        token.addListener(() -> heard.add("a")).addListener(() -> heard.add("b"));
        token.cancel();
        token.cancel();
        // Listeners are called in the order they were added, and the second cancel calls none of
        // them again.
        assertEquals(Arrays.asList("a", "b"), heard);
    }

    @Test(timeout = 5000)
    public void awaitReturnsTheResultOfATaskEndedOnAnotherThread() throws Exception {
        ListenerRegistry<String> task = new ListenerRegistry<>();
        TaskExecutors.background.execute(() -> task.notifySuccess("done"));
        // await with no timeout blocks until another thread ends the task; the 5000 ms test
        // timeout stops a hang from blocking the suite.
        assertEquals("done", Tasks.await(task));
    }

    @Test(expected = TimeoutException.class)
    public void awaitTimesOut() throws Exception {
        // The task never ends, so the 10 ms wait throws TimeoutException.
        Tasks.await(new ListenerRegistry<String>(), 10, TimeUnit.MILLISECONDS);
    }
}
