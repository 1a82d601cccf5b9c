/*
 * Hears the exception a task failed with; ResultDispatcher calls it.
 */
package tasks;

interface OnFailureListener {
    void onFailure(Exception e);
}
