/*
 * Maps an ended task to the next step's value; may throw.
 */
package tasks;

interface Continuation<T, R> {
    R apply(Task<T> task) throws Exception;
}
