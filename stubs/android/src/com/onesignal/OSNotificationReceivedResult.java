// Stand-in for the push SDK: a received push; a is its payload, a.e the push's data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationReceivedResult {
    public final Payload a;

    public OSNotificationReceivedResult(JSONObject payload) {
        a = new Payload(payload);
    }

    public static class Payload {
        public final JSONObject e;

        Payload(JSONObject payload) {
            JSONObject data = payload.optJSONObject("data");
            e = data == null ? new JSONObject() : data;
        }
    }
}
