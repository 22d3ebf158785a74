/*
 * Robolectric tests with native graphics that drive the download screens end to end. check opens
 * the editor on a picked photo, taps the status or sticker tab and works on the first tab page's
 * album list: a save that cannot be written, a fresh download applied to the editor, and
 * re-applying a photo already saved, counting the image layout's children each time. Other tests
 * cover the store's two panes and an album id that ends in the server-down toast. The helpers wait
 * for the list to have laid-out rows, for the Glide pictures to replace the grey placeholder, and
 * for the saved file and the dialog's apply button.
 */
package com.veldara.on.photo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldara.on.photo.status.Activity.DownloadStatusscreen;
import com.veldara.on.photo.status.Activity.DownloadStickerScreen;
import com.veldara.on.photo.status.Activity.PhotoEditingScreen;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Activity.StoreActivity;
import com.veldara.on.photo.status.Utils.StatusData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Needs the album-server stand-in running (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadJobsTest {

    /** The first page's list once the album has been read. */
    static RecyclerView firstPage(Activity screen) {
        // A one-element array lets the lambda hand the found view back out after the wait.
        final View[] list = new View[1];
        Screens.idleUntil(() -> {
            list[0] = screen.findViewById(R.id.album_recyclerview);
            RecyclerView rv = (RecyclerView) list[0];
            // Not ready until the list exists, has an adapter and holds at least one item.
            if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
                return false;
            }
            // Measures and lays out the list by hand at 480x800 pixels so
            // findViewHolderForAdapterPosition can return a holder for row 0.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return rv.findViewHolderForAdapterPosition(0) != null;
        });
        return (RecyclerView) list[0];
    }

    static ImageView row(RecyclerView list, int position, int id) {
        // Throws NullPointerException when the row has no view holder, so the list must be laid
        // out first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The pixel at (at, at) of the row's picture, in fractions of its size; grey until Glide loads it. */
    static int pixel(RecyclerView list, int position, float at) {
        Drawable picture = row(list, position, R.id.bgImage).getDrawable();
        // Any drawable that is not a BitmapDrawable, or none at all, counts as the grey
        // placeholder.
        if (!(picture instanceof BitmapDrawable)) {
            return Color.GRAY;
        }
        Bitmap bitmap = ((BitmapDrawable) picture).getBitmap();
        // With at = .5 on a 100x100 bitmap this reads (50, 50); with .15 it reads (15, 15).
        return bitmap.getPixel((int) (bitmap.getWidth() * at), (int) (bitmap.getHeight() * at));
    }

    /** Waits until Glide has put the album's coloured pictures, not the grey placeholder, in rows 0 and 1. */
    static void awaitPictures(RecyclerView list) {
        // A centre pixel whose red equals its blue, as grey's does, is taken as not yet loaded,
        // and both rows must pass.
        Screens.idleUntil(() -> Color.red(pixel(list, 0, .5f)) != Color.blue(pixel(list, 0, .5f))
                && Color.red(pixel(list, 1, .5f)) != Color.blue(pixel(list, 1, .5f)));
    }

    static int badge(RecyclerView list, int position) {
        // shadowOf gives the resource id the badge drawable was created from, compared below with
        // R.drawable.download and R.drawable.check.
        return shadowOf(row(list, position, R.id.download).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row, waits for the download and presses apply in the dialog. */
    static File download(RecyclerView list, String category, int position) {
        // Expected file: NameOnPhotoEditor/<category>/photo<position + 1>.png under external
        // storage, so row 0 of LOVE gives NameOnPhotoEditor/LOVE/photo1.png.
        File saved = new File(Environment.getExternalStorageDirectory(), "NameOnPhotoEditor/" + category + "/photo" + (position + 1) + ".png");
        // The row must still show the not-yet-downloaded badge.
        assertEquals(R.drawable.download, badge(list, position));
        ImageView thumbnail = row(list, position, R.id.bgImage);
        thumbnail.performClick();
        thumbnail.performClick(); // a quick second tap, before the list is laid out again
        // The latest dialog is the one the taps just opened.
        View apply = ShadowDialog.getLatestDialog().findViewById(R.id.apply);
        Screens.idleUntil(() -> saved.exists() && apply.getVisibility() == View.VISIBLE);
        // Lays the list out again so the row is rebound and its badge shows the new state.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // After saving, the row's badge is the check mark.
        assertEquals(R.drawable.check, badge(list, position));
        apply.performClick();
        return saved;
    }


    @Test
    public void statusTabDownloadsAndAppliesPhotos() throws Exception {
        // Status screen: 1 column, first tab LOVE, 8 tabs.
        check(R.id.rel_status, DownloadStatusscreen.class, 1, "LOVE", 8);

        // a category named in the intent opens on its tab
        Activity night = Robolectric.buildActivity(DownloadStatusscreen.class, new Intent().putExtra("catname", "NIGHT")).setup().get();
        // A NIGHT catname opens the pager on page 3.
        assertEquals(3, ((ViewPager) night.findViewById(R.id.viepager)).getCurrentItem());
    }

    @Test
    public void stickerTabDownloadsAndAppliesPhotos() throws Exception {
        // Sticker screen: 2 columns, first tab CUTE, 3 tabs.
        check(R.id.rel_sticker, DownloadStickerScreen.class, 2, "CUTE", 3);
    }

    private void check(int tab, Class<? extends Activity> screenClass, int columns, String category, int categories) throws Exception {
        Activity home = Screens.home();
        // A solid 0xFF00FF00 photo is written to the cache folder and picked, giving a controller
        // for the editor.
        ActivityController<PhotoEditingScreen> editor = HomeScreenTest.pick(home, HomeScreenTest.writePhoto(home.getCacheDir(), 0xFF00FF00));
        RelativeLayout layout = editor.get().findViewById(R.id.image_layout);
        // Baseline count; each applied photo must add exactly one child.
        int children = layout.getChildCount();

        editor.get().findViewById(tab).performClick();
        Activity screen = Screens.next(editor.get(), screenClass);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(categories, tabs.getTabCount());
        assertEquals(category, ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).getText().toString());
        RecyclerView list = firstPage(screen);
        assertEquals(columns, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // each row shows its own thumbnail: photo1_T a circle, photo2_T a square
        awaitPictures(list);
        // A point 15% in from the top-left corner lies outside a circle but inside a square, so
        // row 0 reads white there and row 1 does not.
        assertEquals(Color.WHITE, pixel(list, 0, .15f));
        assertNotEquals(Color.WHITE, pixel(list, 1, .15f));

        // a download that can't be written closes the dialog and says so
        File blocked = new File(Environment.getExternalStorageDirectory(), "NameOnPhotoEditor/" + category);
        blocked.getParentFile().mkdirs();
        // createNewFile returns true only if nothing existed at that path before.
        assertTrue(blocked.createNewFile());
        row(list, 1, R.id.bgImage).performClick();
        Screens.idleUntil(() -> ShadowToast.showedToast("Download failed, please try again"));
        // After the failed save the dialog is closed while the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        // Deleting the blocking file lets the real download create the folder; the list is looked
        // up again before it.
        blocked.delete();
        list = firstPage(screen);

        assertTrue(download(list, category, 0).exists());
        // Applying a downloaded photo finishes the download screen.
        assertTrue(screen.isFinishing());
        // The editor goes through pause and resume before its layout's children are counted.
        editor.pause().resume();
        assertEquals(children + 1, layout.getChildCount());

        // a photo already downloaded is applied at once
        editor.get().findViewById(tab).performClick();
        Activity again = Screens.next(editor.get(), screenClass);
        list = firstPage(again);
        // No waiting and no apply press: tapping a row whose file already exists finishes the
        // screen at once.
        row(list, 0, R.id.bgImage).performClick();
        assertTrue(again.isFinishing());
        editor.pause().resume();
        assertEquals(children + 2, layout.getChildCount());
    }

    @Test
    public void storeListsBothKindsAndMarksDownloads() {
        Activity home = Screens.home();
        home.findViewById(R.id.btn_store).performClick();
        StoreActivity store = Screens.next(home, StoreActivity.class);
        RecyclerView list = firstPage(store);
        // The store's grid has 3 columns and a row height of 110dp, which is 220px at density 2.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        float density = store.getResources().getDisplayMetrics().density;
        assertEquals((int) (110 * density), list.findViewHolderForAdapterPosition(0).itemView.getLayoutParams().height);
        // Row 1 of CUTE is saved as photo2.png.
        assertTrue(download(list, "CUTE", 1).exists());

        View status = store.findViewById(R.id.scrollview_status), sticker = store.findViewById(R.id.scrollview_sticker);
        // Each tab shows its own pane and hides the other one.
        store.findViewById(R.id.rel_status).performClick();
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.GONE, sticker.getVisibility());
        store.findViewById(R.id.rel_sticker).performClick();
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(View.VISIBLE, sticker.getVisibility());
        store.findViewById(R.id.rel_status).performClick();
        // The background tab hides the status pane when that pane was showing, and the sticker
        // pane likewise below.
        store.findViewById(R.id.rel_background).performClick();
        assertEquals(View.GONE, status.getVisibility());
        store.findViewById(R.id.rel_sticker).performClick();
        store.findViewById(R.id.rel_background).performClick();
        assertEquals(View.GONE, sticker.getVisibility());
    }

    @Test
    public void albumNoServerHoldsEndsInServerDown() {
        Screens.home();
        // Id 404404 is added to the static status list, so the download screen builds a page for
        // it and the request for it ends in the server-down toast.
        StatusData missing = new StatusData();
        missing.setStickerid("404404");
        missing.setStickercatogory("MISSING");
        missing.setCategory("MISSING");
        PhotoSelectionscreen.bgDataArrayListstatus.add(missing);
        try {
            Intent fromEditor = new Intent().putExtra("catname", "India");
            Robolectric.buildActivity(DownloadStatusscreen.class, fromEditor).setup();
            Screens.idleUntil(() -> ShadowToast.showedToast("Server Down Please try later !"));
            // Exactly one toast, even though the screen has several pages.
            assertEquals(1, ShadowToast.shownToastCount());

            // left before the last server has answered (a barrier holds the answers back): nothing is shown
            MessageQueue queue = Looper.getMainLooper().getQueue();
            // A sync barrier holds back synchronous messages on the main queue until it is
            // removed, so answers posted there wait.
            int barrier = queue.postSyncBarrier();
            ActivityController<DownloadStatusscreen> left = Robolectric.buildActivity(DownloadStatusscreen.class, fromEditor).setup();
            // Finds the page whose "id" argument is 404404 and takes its spinner view.
            View spinner = left.get().getSupportFragmentManager().getFragments().stream()
                    .filter(page -> "404404".equals(page.getArguments().getString("id"))).findFirst().get().getView().findViewById(R.id.spin_kit);
            // The screen is destroyed while the answers are still held back.
            left.pause().stop().destroy();
            queue.removeSyncBarrier(barrier);
            // Once the barrier is gone and the answers run, the spinner of the destroyed screen's
            // page is hidden.
            Screens.idleUntil(() -> spinner.getVisibility() == View.GONE);
            // The count is still one: the destroyed screen shows no new toast.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            // Removes the last element, the one added above, so the shared static list is as
            // before for the other tests.
            PhotoSelectionscreen.bgDataArrayListstatus.remove(PhotoSelectionscreen.bgDataArrayListstatus.size() - 1);
        }
    }
}
