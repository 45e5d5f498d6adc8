// Stand-in for the analytics library: describes an exception for an exception hit.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class i {

    public i(Context context, Collection<String> packages) {
    }

    public String a(String threadName, Throwable throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        String where = trace.length > 0 ? " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName() + ":" + trace[0].getLineNumber() + ")" : "";
        return throwable.getClass().getSimpleName() + where + " {" + threadName + "}";
    }
}
