/*
 * Robolectric tests for the home screen. They cover a photo picked through its ACTION_PICK
 * request, a cancelled or non-image pick, and the Store, My Work and More Apps buttons. openPicker
 * and pick are shared with the editor and push tests. pick returns a file URI as the picker's
 * result and hands back the editor that opens. Photos are real PNGs in the cache directory, so
 * decoding and pixel checks run on native graphics.
 */
package com.veldara.on.photo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldara.on.photo.status.Activity.AdModule_Activity;
import com.veldara.on.photo.status.Activity.Mywork_Activity;
import com.veldara.on.photo.status.Activity.PhotoEditingScreen;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Activity.StoreActivity;
import com.veldara.on.photo.status.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /**
     * Writes a 120x80 solid PNG named after the colour's int value, so each colour gets its own
     * file.
     */
    static File writePhoto(File dir, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, "picked" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Presses "select a photo" and returns the picker request. */
    static Intent openPicker(Activity home) {
        home.findViewById(R.id.btn_select).performClick();
        // Pops one entry from the plain started-activities queue, so later getNextStartedActivity
        // checks see only newer starts. The picker request is read from the separate for-result
        // queue.
        shadowOf(home).getNextStartedActivity();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /** Picks the file through the home screen's picker and returns the editor it opens. */
    static ActivityController<PhotoEditingScreen> pick(Activity home, File photo) {
        Intent pick = openPicker(home);
        // Delivers RESULT_OK with the file URI to the home screen, as if the picker had returned
        // it.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return Screens.open(home, PhotoEditingScreen.class);
    }

    @Test
    public void pickedPhotoOpensTheEditor() throws Exception {
        Activity home = Screens.home();
        PhotoEditingScreen editor = pick(home, writePhoto(home.getCacheDir(), Color.RED)).get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.manphotos)).getDrawable()).getBitmap();
        // The shown bitmap keeps its 120-pixel width, so a photo smaller than the screen is not
        // scaled up.
        assertEquals(120, shown.getWidth());
        int pixel = shown.getPixel(60, 40);
        // The centre pixel is compared with tolerances rather than exact equality.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        // The editor's save name starts with image and ends with .png.
        assertTrue(PhotoEditingScreen.mimgname.startsWith("image") && PhotoEditingScreen.mimgname.endsWith(".png"));
        // The img extra names a different file, without .png, that must already exist in the saved
        // folder.
        assertTrue(!editor.getIntent().getStringExtra("img").endsWith(".png"));
        assertTrue(new File(Constant.SAVED_IMG_PATH, editor.getIntent().getStringExtra("img")).exists());

        // a photo larger than the screen comes down to the screen's longer side
        PhotoEditingScreen big = pick(home, EditorTest.writeBitmap(home.getCacheDir(), "big.png", 1000, 800, Color.BLUE)).get();
        Bitmap fitted = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.manphotos)).getDrawable()).getBitmap();
        DisplayMetrics screen = home.getResources().getDisplayMetrics();
        // A 1000x800 photo exceeds the screen, and its width becomes the screen's longer side. On
        // a 480x800 screen, for example, the width is expected to be 800.
        assertEquals(Math.max(screen.widthPixels, screen.heightPixels), fitted.getWidth());
    }

    @Test
    public void cancelledOrUndecodablePickStays() throws Exception {
        Activity home = Screens.home();
        Intent pick = openPicker(home);
        // A cancelled result with null data must start nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        // A text file decodes to no bitmap, so this pick is expected to start nothing and show a
        // toast.
        File text = new File(home.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        pick = openPicker(home);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Could not open this photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonsOpenTheirScreensWithListsFilled() {
        Activity home = Screens.home();
        home.findViewById(R.id.btn_store).performClick();
        // The static IsStoreOpen flag is set by the click before the store screen is checked.
        assertTrue(PhotoSelectionscreen.IsStoreOpen);
        StoreActivity store = Screens.next(home, StoreActivity.class);
        // The store has 3 sticker pages and 8 status pages.
        assertEquals(3, ((ViewPager) store.findViewById(R.id.viepager_sticker)).getAdapter().getCount());
        assertEquals(8, ((ViewPager) store.findViewById(R.id.viepager_status)).getAdapter().getCount());

        home.findViewById(R.id.btn_mywork).performClick();
        assertNotNull(Screens.next(home, Mywork_Activity.class));

        home.findViewById(R.id.btn_moreapps).performClick();
        AdModule_Activity more = Screens.next(home, AdModule_Activity.class);
        // The more-apps screen fills 3 app items and 1 game item.
        assertEquals(3, ((RecyclerView) more.findViewById(R.id.recy_app)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) more.findViewById(R.id.recy_game)).getAdapter().getItemCount());
    }
}
