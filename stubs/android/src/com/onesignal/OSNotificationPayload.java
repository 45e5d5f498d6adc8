// Stand-in for the push SDK: a push's payload; additionalData is the push's data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public final JSONObject additionalData;

    OSNotificationPayload(JSONObject payload) {
        JSONObject data = payload.optJSONObject("data");
        additionalData = data == null ? new JSONObject() : data;
    }
}
