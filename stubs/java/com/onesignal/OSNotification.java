package com.onesignal;

/** Stand-in for the OneSignal SDK's received notification (see OneSignal in this folder). */
public class OSNotification {
}
