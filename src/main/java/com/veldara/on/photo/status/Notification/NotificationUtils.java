/*
 * Registers one high-importance notification channel with lights, a green light colour, vibration
 * and public lock-screen visibility, and does so as soon as the wrapper is constructed. The
 * notification manager is looked up once and cached. Other code posts to this channel by passing
 * ANDROID_CHANNEL_ID to its notification builders.
 */
package com.veldara.on.photo.status.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationUtils extends ContextWrapper {
    public static final String ANDROID_CHANNEL_ID = "com.veldara.on.photo.status.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "com.veldara.on.photo.status_Channel";
    private NotificationManager mManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {

        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

        androidChannel.enableLights(true);

        androidChannel.enableVibration(true);
        androidChannel.setLightColor(Color.GREEN);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Creating a channel whose ID already exists keeps a single channel, so constructing this
        // wrapper more than once does not duplicate it.
        getManager().createNotificationChannel(androidChannel);
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

}
