// Stand-in for the push SDK (not served by any registry here): its set-up only logs the chosen
// options, as no push service runs here. Pushes reach the app through NotificationExtenderService.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class g1 {
    public enum z {
        Notification
    }

    public static n o(Context context) {
        return new n();
    }

    public static class n {
        private z option = z.Notification;
        private boolean unsubscribe;

        public n a(z displayOption) {
            option = displayOption;
            return this;
        }

        public n a(boolean unsubscribeWhenNotificationsAreDisabled) {
            unsubscribe = unsubscribeWhenNotificationsAreDisabled;
            return this;
        }

        public void a() {
            Log.i("Push", "initialized: " + option + ", unsubscribe when disabled: " + unsubscribe);
        }
    }
}
