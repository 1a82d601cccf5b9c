package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * immediate runs on the calling thread; background runs in order on one daemon thread.
 */
final class TaskExecutors {
    static final Executor immediate = Runnable::run;
    static final Executor background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });
}
