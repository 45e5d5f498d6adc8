// Stand-in for the push SDK: the service that hands each push it is given (the JSON payload in
// its intent's "payload" extra, with the push's data under "data") to onNotificationProcessing,
// off the main thread as the SDK does.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_PAYLOAD = "payload";

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onNotificationProcessing(new OSNotificationReceivedResult(new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD))));
                } catch (JSONException e) {
                    Log.e("Push", "bad payload", e);
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }
}
