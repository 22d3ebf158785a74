/*
 * Robolectric tests for the push flow. A OneSignal notification received after the home screen
 * starts starts SendNotification, which posts a notification whose tap opens the full-screen
 * viewer on a photo. localHour moves the default time zone so the local clock shows the hour a
 * test needs, since the offline fallback posts only during the day. push delivers the notification
 * and runs the service. tapIntent waits for the posted notification and returns the intent inside
 * its PendingIntent. The @After hook restores the zone and clears Utils.FilePath_Img.
 */
package com.veldara.on.photo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.veldara.on.photo.status.Activity.FullScreenImageViewerActivity;
import com.veldara.on.photo.status.Activity.PhotoEditingScreen;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Notification.NotificationUtils;
import com.veldara.on.photo.status.Notification.SendNotification;
import com.veldara.on.photo.status.Notification.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;

/** Needs the album-server stand-in running (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    /**
     * JUnit builds a new instance for each test, so this holds the zone in force before that
     * test's localHour call.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Utils.FilePath_Img = null;
    }

    /** Makes the local hour {@code hour} through the default time zone. */
    static void localHour(int hour) {
        // The wanted hour minus the current UTC hour. For example, wanting 12 at 15:00 UTC gives
        // -3.
        int offset = hour - Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneOffset.UTC).getHour();
        // Folds the result into GMT-12 to GMT+14. Wanting 3 at 20:00 UTC gives -17, which becomes
        // +7, and 20 + 7 = 27 reads 03:00 local.
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        // %+d always prints a sign, giving zone IDs such as GMT+7 or GMT-3.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    /** Delivers a push from the app's start and runs the service that it starts. */
    static NotificationManager push() {
        Screens.home();
        Application app = RuntimeEnvironment.getApplication();
        // The push must be accepted, and the service it starts must be SendNotification.
        assertTrue(OneSignal.receive(new OSNotification()));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SendNotification.class.getName(), service.getComponent().getClassName());
        // Runs the service's create and onStartCommand directly, with flags 0 and startId 1.
        Robolectric.buildService(SendNotification.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(NotificationUtils.ANDROID_CHANNEL_ID));
        return manager;
    }

    static Intent tapIntent(NotificationManager manager) {
        // Idles until a notification is posted. Only the first one is inspected.
        Screens.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Name On Photo", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the Intent held by the content PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FullScreenImageViewerActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void pushPostsAPhotoThatUseItPutsOnThePickedPhoto() throws Exception {
        localHour(12);
        Intent open = tapIntent(push());
        String path = open.getStringExtra("path");
        // The path must name an existing file under NameOnPhoto, in a folder of capitals and
        // spaces, called photo1 or photo2 with an optional _T suffix.
        assertTrue(path, path.matches(".*/NameOnPhoto/[A-Z ]+/photo[12](_T)?\\.png") && new File(path).exists());

        FullScreenImageViewerActivity viewer = Robolectric.buildActivity(FullScreenImageViewerActivity.class, open).setup().get();
        ImageView shown = viewer.findViewById(R.id.img_background);
        // Idles until the viewer's image has a drawable.
        Screens.idleUntil(() -> shown.getDrawable() != null);
        viewer.findViewById(R.id.btn_useit).performClick();
        assertTrue(viewer.isFinishing());
        Activity home = Screens.next(viewer, PhotoSelectionscreen.class);
        // Use It finishes the viewer and returns to home. Home's picker request is taken, and one
        // plain start is popped as in openPicker.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(EditorTest.writeBitmap(home.getCacheDir(), "p.png", 60, 60, 0xFF808080))));
        PhotoEditingScreen editor = Screens.next(home, PhotoEditingScreen.class);
        RelativeLayout layout = editor.findViewById(R.id.image_layout);
        // The test expects three children in image_layout once the pushed photo has been carried
        // into the editor.
        assertEquals(3, layout.getChildCount());

        FullScreenImageViewerActivity again = Robolectric.buildActivity(FullScreenImageViewerActivity.class, open).setup().get();
        // The toolbar's up button also finishes the viewer.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutNetworkAPhotoAlreadyKeptIsPostedInTheDayHoursOnly() throws Exception {
        localHour(20);
        // A photo already kept in a NameOnPhoto category folder on external storage is what gets
        // posted without a network.
        File folder = new File(Environment.getExternalStorageDirectory(), "NameOnPhoto/LOVE");
        folder.mkdirs();
        File kept = EditorTest.writeBitmap(folder, "kept.png", 20, 20, 0xFFFF0000);
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NotificationManager manager = push();
        assertEquals(kept.getPath(), tapIntent(manager).getStringExtra("path"));

        // At 03:00 local the same offline push must post nothing, even after idling.
        manager.cancelAll();
        localHour(3);
        push();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void viewerOfAMissingFileSaysSo() {
        // A path to a file that does not exist makes the viewer show a toast.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageViewerActivity.class).putExtra("path", "/nowhere/gone.png");
        Robolectric.buildActivity(FullScreenImageViewerActivity.class, open).setup();
        assertEquals("File not exist", ShadowToast.getTextOfLatestToast());
    }
}
