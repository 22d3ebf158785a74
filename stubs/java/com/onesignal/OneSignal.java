package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK (3.x API), which can't be had here: no push service is
 * reached. It keeps the handler that init registered, and {@link #receive} delivers a push to it
 * as the push service would.
 */
public class OneSignal {
    private static NotificationReceivedHandler receivedHandler;

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Hands a push to the registered handler; false when none is registered. */
    public static boolean receive(OSNotification notification) {
        if (receivedHandler == null) {
            return false;
        }
        receivedHandler.notificationReceived(notification);
        return true;
    }

    public static class Builder {
        private NotificationReceivedHandler handler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            if (handler != null) {
                receivedHandler = handler;
            }
        }
    }
}
