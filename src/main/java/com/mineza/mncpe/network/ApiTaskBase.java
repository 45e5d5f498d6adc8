/*
 * Passes its constructor arguments to AsyncTaskBase and tags API tasks with ApiTaskMarker;
 * doInBackground throws AbstractMethodError, so every subclass must override it.
 */
package com.mineza.mncpe.network;

import android.content.Context;

import lib.android.core.task.AsyncTaskBase;
import lib.android.core.task.TaskConfig;
import lib.android.core.task.TaskParam;

public class ApiTaskBase extends AsyncTaskBase implements ApiTaskMarker{
    public ApiTaskBase() {

    }
    public ApiTaskBase(TaskConfig config, int id, Context context) {
        super(config, id, context);
    }

    @Override
    protected Boolean doInBackground(TaskParam... objects) {
        throw new AbstractMethodError();
    }

}
