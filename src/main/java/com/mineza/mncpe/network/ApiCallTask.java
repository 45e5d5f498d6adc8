/*
 * Runs one API call on a background thread, chosen by the task id, and passes the parsed data to
 * the base task through setResult. doInBackground first requires a context and an available
 * network. It then calls an ApiRequests method, which leaves its ApiResult in the shared result
 * field. handleResult turns that field into success or failure, copying either the data or the
 * error message. Request parameters come from the task parameter "parram".
 */
package com.mineza.mncpe.network;

import android.content.Context;

import lib.android.core.http.HttpClient;
import lib.android.core.model.RequestParams;
import lib.android.core.task.TaskConfig;
import lib.android.core.task.TaskParam;

public class ApiCallTask extends ApiTaskBase {
    /**
     * Last response from ApiRequests, written by doInBackground or a helper and read by
     * handleResult; a branch that does not assign it leaves the earlier value, which is null on a
     * new task.
     */
    ApiResult result;


    public ApiCallTask() {
    }

    public ApiCallTask(TaskConfig config, int id, Context context) {
        super(config, id, context);
    }


    private Boolean loadMinions() {

        result = ApiRequests.fetchMinions(getParams());
        if (result.getStatus() != 1) {
            errorMessage = result.getErrorMessage();
            return failResult;
        }

        setResult(result.getData());
        return successResult;
    }

    private Boolean loadCategory5() {

        result = ApiRequests.fetchCategory5(getParams());
        if (result.getStatus() != 1) {
            errorMessage = result.getErrorMessage();
            return failResult;
        }

        setResult(result.getData());
        return successResult;
    }

    @Override
    protected Boolean doInBackground(TaskParam... taskParams) {
        if (context == null) {
            return failResult;
        }
        if (context != null && !HttpClient.isNetworkAvailable(context)) {
            errorMessage = "Không có kết nối internet";
            return failResult;
        }
        // Ids 4 and 5 both request the post count, and an id outside 0 to 9 assigns nothing, so
        // handleResult fails on null. The Booleans returned by the helpers are ignored because
        // handleResult re-checks the stored result.
        switch (taskId) {
            case 0:
                result = ApiRequests.fetchCategories();
                break;
            case 1:
                result = ApiRequests.fetchCategoriesFiltered(getParams());
                break;
            case 2:
                result = ApiRequests.fetchAdSettings(context);
                break;
            case 3:
                likePost();
                break;
            case 4:
            case 5:
                getPostCount();
                break;
            case 6:
                result = ApiRequests.fetchComments(getParams());
                break;
            case 7:
                saveComment();
                break;
            case 8:
                loadMinions();
                break;
            case 9:
                loadCategory5();
                break;
        }
        return handleResult();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);


    }

    /**
     * Falls back to a new empty RequestParams when "parram" is absent, so callers never get null.
     */
    public RequestParams getParams() {
        RequestParams parram = getParam("parram");
        if (parram == null) {
            parram = new RequestParams();
        }
        return parram;
    }

    @Override
    public ApiCallTask clone() {
        ApiCallTask clone = new ApiCallTask();
        clone.setParamMap(getParamMap());
        return clone;
    }

    public Boolean saveComment() {

        result = ApiRequests.saveComment(getParams());
        if (result.getStatus() != 1) {
            errorMessage = result.getErrorMessage();
            return failResult;
        }

        setResult(result.getData());
        return successResult;
    }

    /**
     * Status 1 publishes the data. Any other status takes its message from
     * ApiResult.getErrorMessage, which picks the text by code. A null result fails and leaves
     * errorMessage unchanged.
     */
    public boolean handleResult() {
        if (result != null) {
            if (result.getStatus() == 1) {
                setResult(result.getData());
                return successResult;
            } else {
                errorMessage = result.getErrorMessage();
            }
        }
        return failResult;
    }

    public Boolean getPostCount() {
        result = ApiRequests.fetchPostCount(getParams());
        if (result.getStatus() != 1) {
            errorMessage = result.getErrorMessage();
            return failResult;
        }

        setResult(result.getData());
        return successResult;
    }

    public Boolean likePost() {
        result = ApiRequests.likePost(getParams());
        if (result.getStatus() != 1) {
            errorMessage = result.getErrorMessage();
            return failResult;
        }

        setResult(result.getData());
        return successResult;
    }
}
