/*
 * Holds one API outcome as data, a status code and a message. setData always resets status to 1,
 * so markConnectError must follow any setData it is meant to override.
 */
package com.mineza.mncpe.network;

import lib.android.core.http.HttpClient;

public class ApiResult {
    Object data;
    int status = 1; // 1: ok | -1 no-network | -2 Connect to server error...
    String errorMessage = "error(101)";


    public Object getData() {
        return data;
    }

    public void setData(Object _data) {
        status = 1;
        this.data = _data;
    }
    public String getDataAsString() {
        // Throws NullPointerException when no data has been set.
        return data.toString();
    }

    public String getErrorMessage() {

        if (status == -1) {
            errorMessage = "Network not connected!";
        }
        if (status == -2) {
            errorMessage = "Connect to server error!";
        }
        return errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public void markConnectError() {
        status = -2;
    }

    /**
     * Starts at -2 and drops to -1 only when a probe GET on the shared HttpClient also gets no
     * response.
     */
    public void checkNetwork() {
        status = -2;

        String url = "https://www.google.com";
        if (HttpClient.getInstance().get(url) == null) {
            status = -1;

        }
    }
}
