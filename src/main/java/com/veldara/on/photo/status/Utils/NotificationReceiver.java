/*
 * For each OneSignal push it starts the SendNotification service through
 * ContextCompat.startForegroundService, which calls startForegroundService on API 26 and later and
 * startService below that. The static AppController.context must already be set when a push
 * arrives; the notification's contents are not read.
 */
package com.veldara.on.photo.status.Utils;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.veldara.on.photo.status.Notification.SendNotification;

/**
 * Starts SendNotification for every push received.
 */
public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification notification) {
        ContextCompat.startForegroundService(AppController.context, new Intent(AppController.context, SendNotification.class));
    }
}
