/*
 * Both callbacks are empty, so an outcome a subclass does not override is dropped silently.
 */
package lib.android.core.task;

// Receives the end of a task; screens override what they handle.
public class TaskConfig {

    public void onSuccess(int taskId, Object result, String message) {
    }

    public void onFailure(int taskId, String errorMessage) {
    }
}
