// Stand-in for the push SDK: a received push; payload.additionalData is the push's data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationReceivedResult {
    public final OSNotificationPayload payload;

    public OSNotificationReceivedResult(JSONObject payload) {
        this.payload = new OSNotificationPayload(payload);
    }
}
