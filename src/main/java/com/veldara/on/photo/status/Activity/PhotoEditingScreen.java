/*
 * An Android screen that lays sticker bitmaps over a base photo and saves the result as one image.
 * On creation it decodes the base image named by the "img" extra from the saved-images folder. If
 * Utils.FilePath_Img holds a path, that image is added as the first sticker. Static setters stage
 * further overlays, and the IsDownloaded flag makes the next onResume add one of them. The done
 * button renders image_layout to a bitmap, and a background task writes it to storage and then
 * opens ShareActivity. The two tab buttons sometimes show an interstitial ad first and then open
 * the status or sticker screens.
 */
package com.veldara.on.photo.status.Activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veldara.on.photo.status.Notification.Utils;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.AdManager;
import com.veldara.on.photo.status.Utils.Constant;
import com.veldara.on.photo.status.Utils.FontTextView;
import com.veldara.on.photo.status.abner.stickerdemo.view.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class PhotoEditingScreen extends AppCompatActivity implements View.OnClickListener {
    private static String originalimage, bitmapimage;
    static Bitmap realbitmap;
    /**
     * These static hand-off values are set by SetImageName and SetDatas. mimgname is read by
     * Imagepath, and the other three are read by onResume when IsDownloaded is true.
     */
    public static String mimgname, downloadpaths, mpaths;
    public static int mspos;
    ImageView manphotos, btndone, backgroundimg, btnback;
    RelativeLayout rel_sticker, rel_status;
    FontTextView txt_Sticker, txt_status;
    /**
     * The sticker currently in edit mode; it stays null until the first addStickerView call.
     */
    private StickerView mCurrentView;
    String mImagename, imgPath;

    String position, mbitmapimages, catName;
    private String TAG = "DownloadStatusscreen";
    private RelativeLayout image_layout;
    /**
     * Stickers in stacking order; onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Display size in pixels, used as the layout size of every sticker view, so each one covers
     * the full screen area.
     */
    private int width, height;

    /**
     * Writes only static fields, so the values are shared by every instance of this screen and
     * last until they are overwritten.
     */
    public static void setFaceBitmap(String imgpath, String orignalbitmap, Bitmap Img_bitmap) {

        bitmapimage = orignalbitmap;
        originalimage = imgpath;
        realbitmap = Img_bitmap;
    }

    public static void SetImageName(String imgname) {
        mimgname = imgname;
    }

    AdView adViews;

    /**
     * Stages an overlay: file paths plus a drawable resource id, or -1 for none. onResume uses
     * these values only if IsDownloaded has also been set to true.
     */
    public static void SetDatas(String downloadpath, String mpath, int mspo) {
        downloadpaths = downloadpath;
        mpaths = mpath;
        mspos = mspo;
    }

    SpinKitView spin_kit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedtingscreen);


        Initview();


    }

    /**
     * One-shot flag: onResume adds the staged overlay and clears the flag, and both tab handlers
     * clear it before leaving.
     */
    public static boolean IsDownloaded = false;

    /**
     * Must run after setContentView, because every findViewById lookup here depends on that
     * layout.
     */
    public void Initview() {

        adViews = findViewById(R.id.adViews);
        new AdManager().LoadBanner(adViews);

        txt_Sticker = findViewById(R.id.txt_Sticker);
        txt_status = findViewById(R.id.txt_status);

        backgroundimg = findViewById(R.id.backgroundimg);
        // Both views start hidden; the spinner is shown only while a save is running.
        backgroundimg.setVisibility(View.GONE);

        spin_kit = findViewById(R.id.spin_kit);
        spin_kit.setVisibility(View.GONE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        mbitmapimages = getIntent().getStringExtra("img");

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        manphotos = findViewById(R.id.manphotos);
        rel_status = findViewById(R.id.rel_status);

        rel_sticker = findViewById(R.id.rel_sticker);
        btnback = findViewById(R.id.btnback);
        btndone = findViewById(R.id.btndone);
        btndone.setOnClickListener(this);
        btnback.setOnClickListener(this);
        rel_status.setOnClickListener(this);
        rel_sticker.setOnClickListener(this);
        image_layout = findViewById(R.id.image_layout);
        // Tapping the empty layout takes the current sticker out of edit mode but leaves
        // mCurrentView set, so later edits can switch away from it.
        image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentEditFalse(mCurrentView);
            }
        });
        position = getIntent().getStringExtra("pos");
        catName = getIntent().getStringExtra("catname");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // If the "img" extra is missing or the file cannot be decoded, decodeFile returns null and
        // the ImageView shows no image.
        Bitmap manimage = BitmapFactory.decodeFile(Constant.SAVED_IMG_PATH + mbitmapimages, options);
        manphotos.setImageBitmap(manimage);

        // Utils.FilePath_Img is static, so a path set before this screen opens becomes the first
        // sticker.
        if (Utils.FilePath_Img != null) {
            Bitmap mresoursebitmap = BitmapFactory.decodeFile(Utils.FilePath_Img, options);
            addStickerView(mresoursebitmap);
        }

    }


    /**
     * Shows the cached interstitial only when it has finished loading, then always asks AdManager
     * for a new one so the next call has an ad to show.
     */
    public void ShowIntestialAds() {
        AdManager instance = AdManager.getInstance();
        InterstitialAd ad = instance.getAd();
        if (ad != null) {
            if (ad.isLoaded()) {
                ad.show();
            }
        }
        instance.createAd(getApplicationContext());
    }

    /**
     * Resets both tabs to their unselected look; the tab handlers then highlight the one that was
     * tapped.
     */
    public void ChangeTextColor() {
        txt_Sticker.setTextColor(getResources().getColor(R.color.white));
        txt_status.setTextColor(getResources().getColor(R.color.white));

        rel_sticker.setBackground(getResources().getDrawable(R.drawable.tabs_white));
        rel_status.setBackground(getResources().getDrawable(R.drawable.tabs_white));
    }

    /**
     * Wraps the bitmap in a full-screen StickerView, registers it in both the layout and mViews,
     * and makes it the edit target.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing it from the list and from the layout together keeps mViews in step with
                // what is shown.
                mViews.remove(stickerView);
                image_layout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is already set here, because addStickerView makes every new sticker
                // the current one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Example: with three stickers and the one at index 0 tapped, it is removed and
                // appended, giving the order 1, 2, 0.
                int position = mViews.indexOf(stickerView);
                // A sticker that is already last is already on top, so nothing changes.
                if (position == mViews.size() - 1) {
                    return;
                }
                // move the first occurrence of the sticker to the end of the list
                mViews.add(mViews.remove(position));
            }
        });
        Log.d(TAG, "addStickerView: " + width + "." + height);
        image_layout.addView(stickerView, new RelativeLayout.LayoutParams(width, height));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Switches edit mode off on the previous sticker first, so only one sticker shows edit
     * controls at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Acts on mCurrentView rather than on its argument, and keeps the reference so the same
     * sticker can be edited again later.
     */
    private void setCurrentEditFalse(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

    }

    /**
     * Precedence: a resource id other than -1 wins, then the mgimage file, then the downloadpath
     * file. Example: with mpos = -1 and mgimage null, the bitmap decoded from downloadpath is
     * added. Both files are decoded before the choice is made.
     */
    public void setbgImage(String downloadpath, String mgimage, int mpos) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap mgImgae = BitmapFactory.decodeFile(mgimage, options);
        Bitmap downimg = BitmapFactory.decodeFile(downloadpath, options);

        if (mpos != -1) {
            // mpos is used as a drawable resource id here.
            Bitmap mresoursebitmap = BitmapFactory.decodeResource(this.getResources(), mpos);
            addStickerView(mresoursebitmap);
        } else {
            if (mgimage != null) {
                addStickerView(mgImgae);
            } else {
                addStickerView(downimg);
            }

        }


    }

    @Override
    protected void onResume() {

        // Consumes the staged overlay at most once per SetDatas hand-off, since the flag is
        // cleared right after.
        if (IsDownloaded) {
            setbgImage(downloadpaths, mpaths, mspos);
            IsDownloaded = false;
        }

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnback:
                // Opens PhotoSelectionscreen instead of finishing, the same as onBackPressed.
                startActivity(new Intent(getApplicationContext(), PhotoSelectionscreen.class));
                break;


            case R.id.btndone:
                // Edit mode is turned off before getBitmap so the sticker's edit controls are not
                // drawn into the saved image.
                spin_kit.setVisibility(View.VISIBLE);
                backgroundimg.setVisibility(View.GONE);
                setCurrentEditFalse(mCurrentView);
                // The layout is captured on the UI thread here; only the file writing runs in the
                // background.
                new DownloadImageTask(getBitmap()).execute();
                break;
            case R.id.rel_status:
                Random r = new Random();
                // nextInt(3) returns 0, 1 or 2, so the ad path runs on about one tap in three.
                int random_number = r.nextInt(3);
                if (random_number == 1) {
                    AdManager instance = AdManager.getInstance();
                    InterstitialAd ad = instance.getAd();
                    if (ad != null) {
                        if (ad.isLoaded()) {
                            // A loaded ad is shown after the two-second dialog; otherwise a new ad
                            // is requested for a later tap.
                            new AdShowingDialog().execute();

                        } else {
                            instance.createAd(getApplicationContext());
                        }
                    } else {
                        instance.createAd(getApplicationContext());

                    }
                }
                ChangeTextColor();
                txt_status.setTextColor(getResources().getColor(R.color.ic_tintcolor));

                rel_status.setBackground(getResources().getDrawable(R.drawable.tab_selected));
                IsDownloaded = false;
                Intent intent = new Intent(getApplicationContext(), DownloadStatusscreen.class);
                intent.putExtra("pos", 0);
                // mImagename is null until a save has run Imagepath, so before any save this extra
                // is null.
                intent.putExtra("img", mImagename);
                Log.d(TAG, "ChangeActivity: " + "India");
                intent.putExtra("catname", "India");
                startActivity(intent);

                break;
            case R.id.rel_sticker:
                Random r1 = new Random();
                int random_number1 = r1.nextInt(3);
                if (random_number1 == 1) {
                    AdManager instance = AdManager.getInstance();
                    InterstitialAd ad = instance.getAd();
                    if (ad != null) {
                        if (ad.isLoaded()) {
                            new AdShowingDialog().execute();

                        } else {
                            instance.createAd(getApplicationContext());
                        }
                    } else {
                        instance.createAd(getApplicationContext());

                    }
                }
                ChangeTextColor();
                txt_Sticker.setTextColor(getResources().getColor(R.color.ic_tintcolor));
                rel_sticker.setBackground(getResources().getDrawable(R.drawable.tab_selected));
                IsDownloaded = false;
                // Mirrors the status tab: same ad chance and same extras, but opens
                // DownloadStickerScreen.
                Intent intent1 = new Intent(getApplicationContext(), DownloadStickerScreen.class);
                intent1.putExtra("pos", 0);
                intent1.putExtra("img", mImagename);
                Log.d(TAG, "ChangeActivity: " + "India");
                intent1.putExtra("catname", "India");
                startActivity(intent1);
                break;


        }
    }

    /**
     * The drawing cache renders image_layout with its stickers. createBitmap makes a copy, which
     * keeps the pixels after the cache is turned off on the next line.
     */
    public Bitmap getBitmap() {
        image_layout.setDrawingCacheEnabled(true);
        image_layout.buildDrawingCache(false);
        Bitmap savebitmpa = Bitmap.createBitmap(image_layout.getDrawingCache());
        image_layout.setDrawingCacheEnabled(false);
        return savebitmpa;
    }

    /**
     * Creates the save folder if needed and derives the file names. Example: a clock value of
     * 12345 gives mImagename "image12345.png". imgPath is built from the static mimgname set
     * through SetImageName.
     */
    public void Imagepath() {

        File newfile = new File(Constant.SAVED_IMG_PATH);
        if (!newfile.exists()) {
            newfile.mkdirs();
        }
        mImagename = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        imgPath = Constant.SAVED_IMG_PATH + mimgname;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity is not finished; PhotoSelectionscreen opens on top
        // of it.
        startActivity(new Intent(getApplicationContext(), PhotoSelectionscreen.class));

    }

    /**
     * Static path of the most recent successful save.
     */
    public static String newfilepath = "";

    /**
     * Holds the bitmap captured on the UI thread. doInBackground returns it when the save succeeds
     * and null otherwise, and onPostExecute turns that into a toast or the share screen.
     */
    public class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

        Bitmap bmp;

        public DownloadImageTask(Bitmap bmp) {
            this.bmp = bmp;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return saveBitmap(bmp) ? bmp : null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);


            // The spinner is hidden in both outcomes before branching.
            spin_kit.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(PhotoEditingScreen.this, "Could not save the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            // Custom enter and exit animations for the transition to ShareActivity.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(PhotoEditingScreen.this,
                    R.anim.slide_in_top, R.anim.slide_in_bottom);

            Intent intent = new Intent(PhotoEditingScreen.this, ShareActivity.class);

            startActivity(intent, options.toBundle());


        }


        /**
         * Runs on the background thread. Imagepath is called first so imgPath is set before the
         * write, and any IOException turns into a false result.
         */
        private boolean saveBitmap(Bitmap bitmap) {
            Imagepath();
            try {
                File file = new File(Constant.SAVED_IMG_PATH);
                if (!file.exists())
                    file.mkdir();
                OutputStream outStream = new FileOutputStream(imgPath);
                // Quality 100 gives the highest JPEG quality; the stream is written to imgPath.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.close();

                // A media scanner broadcast so the gallery indexes the new file.
                Intent intentt = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intentt.setData(Uri.fromFile(new File(imgPath)));
                sendBroadcast(intentt);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 0, stream);
                stream.toByteArray();
                // The path is published to ShareActivity and newfilepath only after the write has
                // succeeded.
                newfilepath = imgPath;
                ShareActivity.photopath = imgPath;
                return true;
            } catch (IOException ioex) {
                return false;
            }
        }
    }

    /**
     * Shows a modal progress dialog for two seconds, then shows the interstitial ad.
     */
    private class AdShowingDialog extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progress;

        public AdShowingDialog() {
            progress = new ProgressDialog(PhotoEditingScreen.this);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setTitle("");
            progress.setMessage("Showing Ads...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Sleeps on the worker thread, so the UI keeps drawing the dialog during the wait.
                Thread.sleep(2000);
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Back on the UI thread: shows the ad, then closes the dialog.
            ShowIntestialAds();
            progress.dismiss();
        }
    }
}
