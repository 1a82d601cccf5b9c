/*
 * ListenerRegistry calls execute once per queued dispatcher with the ended task.
 */
package tasks;

interface TaskDispatcher {
    void execute(Task<?> task);
}
