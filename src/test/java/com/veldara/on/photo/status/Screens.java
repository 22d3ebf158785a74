package com.veldara.on.photo.status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Test helper: follows the app from screen to screen as the system would. */
public final class Screens {
    private Screens() {
    }

    /** Builds and shows the activity that {@code from} started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(from, expected).get();
    }

    /** As next, keeping the controller to pause and resume the screen. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The home screen, reached from the launcher through the splash. */
    public static Activity home() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.veldara.on.photo.status", "com.veldara.on.photo.status.Activity.SplashscreenActivity");
        Activity splash = Robolectric.buildActivity(com.veldara.on.photo.status.Activity.SplashscreenActivity.class, launch).setup().get();
        return next(splash, com.veldara.on.photo.status.Activity.PhotoSelectionscreen.class);
    }

    /** Runs the main looper until the condition holds or 20 s have passed (async HTTP, AsyncTask). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
