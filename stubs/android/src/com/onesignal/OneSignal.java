// Stand-in for the push SDK (its push service can't be had here): its set-up only logs the chosen
// options, as no push service runs here. Pushes reach the app through NotificationExtenderService.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private OSInFocusDisplayOption option = OSInFocusDisplayOption.Notification;
        private boolean unsubscribe;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            option = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsAreDisabled) {
            unsubscribe = unsubscribeWhenNotificationsAreDisabled;
            return this;
        }

        public void init() {
            Log.i("Push", "initialized: " + option + ", unsubscribe when disabled: " + unsubscribe);
        }
    }
}
