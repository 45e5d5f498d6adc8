package lib.android.core.task;

// The parameter type of AsyncTaskBase; a task's inputs are kept in its parameter map.
public class TaskParam {
}
