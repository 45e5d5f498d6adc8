/*
 * Base for background jobs that report their outcome to a TaskConfig. A subclass does the work in
 * AsyncTask's doInBackground, keeps any output with setResult or fills errorMessage, and returns
 * successResult or failResult. Inputs are read and written through a string-keyed map instead of
 * the TaskParam arguments. onPostExecute runs after the work and calls onSuccess or onFailure with
 * taskId.
 */
package lib.android.core.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public abstract class AsyncTaskBase extends AsyncTask<TaskParam, Void, Boolean> {
    protected Context context;
    protected int taskId;
    protected String errorMessage = "";
    protected Boolean failResult = false;
    protected Boolean successResult = true;

    /**
     * With the no-argument constructor this TaskConfig is kept, and its empty callbacks drop the
     * outcome; taskId stays 0 and context null.
     */
    private TaskConfig config = new TaskConfig();
    private Map<String, Object> paramMap = new HashMap<>();
    private Object result;

    public AsyncTaskBase() {
    }

    public AsyncTaskBase(TaskConfig config, int id, Context context) {
        this.config = config;
        this.taskId = id;
        this.context = context;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        // A missing key gives null; a value of another type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) paramMap.get(key);
    }

    public void putParam(String key, Object value) {
        paramMap.put(key, value);
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Boolean.TRUE.equals treats a null return like false, so it goes to onFailure; onSuccess
        // always gets an empty message.
        if (Boolean.TRUE.equals(success)) {
            config.onSuccess(taskId, result, "");
        } else {
            config.onFailure(taskId, errorMessage);
        }
    }
}
