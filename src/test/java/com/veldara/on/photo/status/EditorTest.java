/*
 * Robolectric tests that drive the photo editor from the home screen. openEditor sets
 * Utils.FilePath_Img to a 200x50 green PNG, picks a grey 100x100 photo through the home screen,
 * and takes the last child of image_layout as the sticker. The touch and tap helpers dispatch
 * synthetic MotionEvents and drain the main looper after each one, so handlers run before any
 * assertion. inEdit reads the sticker's private edit flag by reflection. The tests cover sticker
 * gestures, saving and sharing the composition, and the saved-photo list, and the @After hook
 * resets the static sticker path between tests.
 */
package com.veldara.on.photo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.veldara.on.photo.status.Activity.Mywork_Activity;
import com.veldara.on.photo.status.Activity.PhotoEditingScreen;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Activity.ShareActivity;
import com.veldara.on.photo.status.Notification.Utils;
import com.veldara.on.photo.status.Utils.Constant;
import com.veldara.on.photo.status.abner.stickerdemo.view.StickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Controller of the editor that openEditor opened. A test keeps it so it can cycle pause and
     * resume, after which it expects a new sticker as the last child.
     */
    private ActivityController<PhotoEditingScreen> editor;
    /**
     * The editor's image_layout. Stickers are read from its end, so its last child is taken as the
     * newest sticker.
     */
    private RelativeLayout layout;

    @After
    public void forgetSticker() {
        // FilePath_Img is static and outlives a test. Clearing it keeps the sticker path set by
        // openEditor out of later tests in the same JVM.
        Utils.FilePath_Img = null;
    }

    /**
     * Writes a solid-colour PNG of the given size into dir. PNG is lossless and ignores the
     * quality argument, so pixel checks on the decoded file see the exact colour. HomeScreenTest
     * and PushTest also call this helper.
     */
    static File writeBitmap(File dir, String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Home, pick a grey photo, the editor with a wide green sticker (Utils.FilePath_Img). */
    private StickerView openEditor() throws Exception {
        Activity home = Screens.home();
        // The sticker path is set before the pick, so the editor that the pick opens can find it.
        // The 4:1 aspect ratio makes a quarter turn easy to detect by hit tests.
        Utils.FilePath_Img = writeBitmap(home.getCacheDir(), "wide.png", 200, 50, Color.GREEN).getPath();
        editor = HomeScreenTest.pick(home, writeBitmap(home.getCacheDir(), "photo.png", 100, 100, Color.GRAY));
        layout = editor.get().findViewById(R.id.image_layout);
        // Drains posted work so the sticker view is added and sized before its width and height
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private boolean touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, and metaState is 0. The event is
        // recycled straight after dispatch, so nothing may keep a reference to it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        // Idling after every event lets work posted by one touch finish before the next touch is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        return consumed;
    }

    /**
     * A tap is a DOWN then an UP at the same point, each followed by a looper drain through touch.
     */
    private void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Throws NoSuchFieldException, rather than failing an assertion, if StickerView no longer has
     * a field with this name.
     */
    private static boolean inEdit(StickerView sticker) throws Exception {
        Field field = StickerView.class.getDeclaredField("inEdit");
        field.setAccessible(true);
        return field.getBoolean(sticker);
    }

    @Test
    public void stickerMovesScalesRotatesAndDeletes() throws Exception {
        StickerView wide = openEditor();
        assertTrue(inEdit(wide));
        // The test models the sticker bitmap as fitted into the view with its aspect kept. For
        // example, a 400x600 view gives scale = min(2, 12) = 2, so the sticker is drawn 400x100
        // pixels.
        float w = wide.getWidth(), h = wide.getHeight(), scale = Math.min(w / 200, h / 50);
        // cx and cy are the sticker's centre. halfW and halfH are half its drawn size, that is 100
        // and 25 bitmap pixels times scale.
        float cx = w / 2, cy = h / 2, halfW = 100 * scale, halfH = 25 * scale;
        // A point 10 pixels below the sticker's bottom edge.
        float below = cy + halfH + 10;
        // A DOWN outside the sticker must not be consumed, so dispatchTouchEvent returns false.
        assertFalse(touch(wide, MotionEvent.ACTION_DOWN, cx, below));

        // drag it down by 20
        touch(wide, MotionEvent.ACTION_DOWN, cx, cy);
        touch(wide, MotionEvent.ACTION_MOVE, cx, cy + 20);
        touch(wide, MotionEvent.ACTION_UP, cx, cy + 20);
        // Tracks the moved centre so the points below follow the sticker.
        cy += 20;
        // After the 20-pixel drag, below lies 10 pixels inside the new bottom edge, so the same
        // DOWN is now consumed.
        assertTrue(touch(wide, MotionEvent.ACTION_DOWN, cx, below));
        touch(wide, MotionEvent.ACTION_UP, cx, below);

        // the handle turns it a quarter about its centre: it now stands upright
        float[] handle = {cx + halfW, cy + halfH};
        // The handle sits at the bottom-right corner, offset (halfW, halfH) from the centre.
        // Dragging it to (cx - halfH, cy + halfW) maps that offset (x, y) to (-y, x). The length
        // is unchanged, so the angle turns by 90 degrees and the scale stays the same.
        touch(wide, MotionEvent.ACTION_DOWN, handle[0], handle[1]);
        touch(wide, MotionEvent.ACTION_MOVE, cx - halfH, cy + halfW);
        touch(wide, MotionEvent.ACTION_UP, cx - halfH, cy + halfW);
        // Upright, the sticker reaches halfW above its centre, so a point 5 pixels inside that top
        // edge hits it.
        assertTrue(touch(wide, MotionEvent.ACTION_DOWN, cx, cy - halfW + 5));
        touch(wide, MotionEvent.ACTION_UP, cx, cy - halfW + 5);
        // Near the old left end misses, because the upright sticker is only halfH wide on each
        // side. With halfW 200 and halfH 50, x = cx - 195 is 145 pixels beyond that width.
        assertFalse(touch(wide, MotionEvent.ACTION_DOWN, cx - halfW + 5, cy));

        // a second, tall sticker takes the edit mode; tapping the first takes it back
        File tall = writeBitmap(editor.get().getCacheDir(), "tall.png", 20, 200, Color.BLUE);
        // The tall PNG is handed to the static SetDatas with null and -1, and IsDownloaded is set.
        // The pause and resume that follow are expected to add it as a second sticker.
        PhotoEditingScreen.SetDatas(tall.getPath(), null, -1);
        PhotoEditingScreen.IsDownloaded = true;
        editor.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        StickerView upright = (StickerView) layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(inEdit(upright));
        assertFalse(inEdit(wide));
        // The tap goes through the layout rather than the sticker view, so the layout chooses
        // which sticker receives it. The point is 5 pixels inside the right edge of the upright
        // first sticker.
        tap(layout, cx + halfH - 5, cy);
        assertTrue(inEdit(wide));
        assertFalse(inEdit(upright));

        // the empty photo leaves edit mode
        tap(layout, 5, 5);
        // The tap at (5, 5) is taken to be clear of both stickers, so no sticker stays in edit
        // mode.
        assertFalse(inEdit(wide));

        // delete handle of the sticker in edit
        tap(layout, cx + halfH - 5, cy);
        // The child count is recorded first, so the delete can be checked as exactly one removal.
        int children = layout.getChildCount();
        // The turn maps the top-left offset (-halfW, -halfH) to (halfH, -halfW), where the delete
        // handle now sits. A DOWN alone is enough to remove the sticker.
        touch(layout, MotionEvent.ACTION_DOWN, cx + halfH, cy - halfW); // the bitmap's top-left corner, turned
        assertEquals(children - 1, layout.getChildCount());
        // -1 shows that the removed child is the first sticker and not the tall one.
        assertEquals(-1, layout.indexOfChild(wide));
    }

    @Test
    public void doneSavesTheCompositionAndShareSendsIt() throws Exception {
        StickerView wide = openEditor();
        int w = wide.getWidth(), h = wide.getHeight();
        // The save target combines SAVED_IMG_PATH with the editor's static mimgname, which is read
        // after the editor has opened.
        File saved = new File(Constant.SAVED_IMG_PATH, PhotoEditingScreen.mimgname);

        // a file that can't be written keeps the editor open and says so
        saved.mkdirs();
        // saved.mkdirs() placed a directory where the PNG should be written, so this Done must
        // fail with a toast and start no activity.
        editor.get().findViewById(R.id.btndone).performClick();
        Screens.idleUntil(() -> ShadowToast.showedToast("Could not save the photo"));
        assertNull(shadowOf(editor.get()).peekNextStartedActivity());
        // Removing the directory lets the second Done succeed.
        saved.delete();

        editor.get().findViewById(R.id.btndone).performClick();
        // Idles until an activity start is recorded, whenever the save completes.
        Screens.idleUntil(() -> shadowOf(editor.get()).peekNextStartedActivity() != null);
        Bitmap composition = BitmapFactory.decodeFile(saved.getPath());
        // The composition has the width of image_layout, not the width of the photo.
        assertEquals(layout.getWidth(), composition.getWidth());
        // Sticker-view coordinates are used on the composition, which assumes the sticker view
        // starts at the layout's origin. A strongly green pixel there means the sticker was drawn
        // in.
        int centre = composition.getPixel(w / 2, h / 2);
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60);
        float scale = Math.min(w / 200f, h / 50f);
        // This point is two pixels inside the sticker's top-left corner, where an edit frame or
        // handle would be drawn. Red below 60 means the pixel is plain sticker green, because the
        // grey photo has a red value of 136.
        int corner = composition.getPixel((int) (w / 2 - 100 * scale) + 2, (int) (h / 2 - 25 * scale) + 2);
        assertTrue("no edit frame or handle", Color.red(corner) < 60);

        // The share screen receives the saved path through the static photopath field.
        ShareActivity share = Screens.next(editor.get(), ShareActivity.class);
        assertEquals(saved.getPath(), ShareActivity.photopath);
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.img_share)).getDrawable());
        share.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file travels as a content URI under the app's provider authority. The read grant
        // lets the receiving app open it.
        assertEquals("com.veldara.on.photo.status.provider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(uri.getPath().endsWith("/" + saved.getName()));
        share.findViewById(R.id.btn_home).performClick();
        Screens.next(share, PhotoSelectionscreen.class);
    }

    @Test
    public void myCreationListsSharesAndDeletesNewestFirst() throws Exception {
        Activity home = Screens.home();
        // The saved folder is emptied so the list holds only the three files written below.
        File folder = new File(Constant.SAVED_IMG_PATH);
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        File older = writeBitmap(folder, "image1.png", 10, 10, Color.RED);
        // Backdates image1 to a fixed epoch-millisecond time well before now, so image2 is the
        // newer file regardless of the clock.
        older.setLastModified(1_000_000_000_000L);
        File newer = writeBitmap(folder, "image2.png", 10, 10, Color.BLUE);
        // photo3.jpg is expected to be left out of the list, so the adapter count is 2.
        writeBitmap(folder, "photo3.jpg", 10, 10, Color.GRAY);

        home.findViewById(R.id.btn_mywork).performClick();
        Mywork_Activity mywork = Screens.next(home, Mywork_Activity.class);
        GridView grid = mywork.findViewById(R.id.recyclerView);
        View empty = mywork.findViewById(R.id.rel_nophoto);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());

        // Position 0 is the newest file, so sharing it must send image2.png.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(mywork).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("/image2.png"));

        // Deleting position 0 twice removes the files newest first. Each delete passes through the
        // item dialog and then the confirmation alert's positive button.
        for (File expected : new File[]{newer, older}) {
            grid.performItemClick(null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(expected.exists());
        }
        // Once both files are gone, the adapter is empty and the no-photo view is shown.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        mywork.findViewById(R.id.iv_back).performClick();
        Screens.next(mywork, PhotoSelectionscreen.class);
        // Back opens the home screen and also finishes this screen.
        assertTrue(mywork.isFinishing());
    }
}
