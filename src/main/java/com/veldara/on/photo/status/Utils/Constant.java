/*
 * Shared static helpers and constants for the photo editor screens: label arrays, fixed storage
 * paths, bitmap decoding from a content URI, file save and load, and a discard-changes dialog.
 * getBitmapFromUri chains the sizing helpers. getClosestResampleSize picks a decoder sample factor
 * from the image bounds, and getResampling computes an exact target size when the decoded bitmap
 * is still larger than the limit. Results are kept in static fields, image for the last decoded
 * bitmap and tempImagePath for the last saved file, so each call overwrites the previous value.
 */
package com.veldara.on.photo.status.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Constant {


    /**
     * Full path of the file last written by saveToInternalStorage; null until that method runs.
     */
    public static String tempImagePath;
    public static int[] background = {};
    /**
     * Holds the bitmap from the latest getBitmapFromUri call; every call replaces it.
     */
    static Bitmap image = null;
    public static final String[] mirrorText = {"No Effect", "Up", "Down", "Right", "Left", "water"};
    /**
     * Both paths are built once, when the class is loaded, from the external storage root.
     */
    public static final String SAVED_IMG_PATH = Environment.getExternalStorageDirectory() + "/NameOnPhoto/";
    public static final String SAVED_ADICONIMG_PATH = Environment.getExternalStorageDirectory() + "/ICONS/";
    public static final String[] toolText = {"Crop", "Rotate", "Sticker", "Doodle", "Text", "Mirror", "Frame"};
    /**
     * AppName and AppPackagename are parallel arrays: an entry in one matches the entry at the
     * same index in the other.
     */
    public static final String[] AppName = {"Photo Editor Filters", "Amazing Photo Edito", "InstaCrop Square Size", "Cut Paste Photo Edit"};
    public static final String[] AppPackagename = {"com.amazing.photofiltterandeffect", "com.amazing.amazingphotoediotr", "com.instasquare.squaresize", "com.cut.paste.photoedit"};
    public static final String SHARED_PREFS = "ApplockPreferences";

    /**
     * Scales so the longer side is at most the larger of maxWidth and maxHeight. The first decode
     * only fills outWidth and outHeight, so no pixels are allocated for that pass.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float maxWidth, float maxHeight) throws IOException {
        try (ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The limit is the larger of the two bounds, so a 1080x1920 request gives maxSize
            // 1920.
            int maxSize = (int) ((maxWidth <= maxHeight) ? maxHeight : maxWidth);
            // The decoder rounds this down to a power of two, so a factor of 3 acts as 2; the
            // matrix step below trims any remaining excess.
            options.inSampleSize = getClosestResampleSize(bounds.outWidth, bounds.outHeight, maxSize);
            // If either bound is 0, or any exception occurs, the method returns null.
            if (!(maxWidth == 0.0f || maxHeight == 0.0f)) {
                image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                if (!(image.getWidth() == 0 || image.getHeight() == 0)) {
                    Matrix matrix = new Matrix();
                    // Example: a 3000x2000 image with maxSize 1000 gets factor 3 and decodes at
                    // sample 2 to 1500x1000. Because 1500 exceeds 1000, it is scaled by 1000/1500
                    // to 1000x667.
                    if (image.getWidth() > maxSize || image.getHeight() > maxSize) {
                        BitmapFactory.Options resampling = getResampling(image.getWidth(), image.getHeight(), maxSize);
                        matrix.postScale((float) resampling.outWidth / image.getWidth(), (float) resampling.outHeight / image.getHeight());
                    }
                    getRealPathFromURI(uri, context);
                    // Draws into a new filtered bitmap; with no scale posted the matrix is
                    // identity and the size stays as decoded.
                    image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                    return image;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Looks up the _data column of the first row for the URI. With no cursor it returns
     * uri.getPath(); if the row or column is missing, the lookup throws and the method falls back
     * to uri.toString().
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                return uri.getPath();
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("_data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.toString();
    }

    /**
     * Scales both sides by one factor so the longer side becomes maxSize. The 0.5 rounds to
     * nearest. Example: 4000x3000 with maxSize 1000 gives scale 0.25 and 1000x750. A square image
     * uses the width.
     */
    public static BitmapFactory.Options getResampling(int width, int height, int maxSize) {
        // Only outWidth and outHeight are filled; the Options object carries the target size and
        // is not passed to a decoder here.
        BitmapFactory.Options options = new BitmapFactory.Options();
        float scale;
        if (width > height) {
            scale = (float) maxSize / width;
        } else if (height > width) {
            scale = (float) maxSize / height;
        } else {
            scale = (float) maxSize / width;
        }
        options.outWidth = (int) (width * scale + 0.5f);
        options.outHeight = (int) (scale * height + 0.5f);
        return options;
    }

    // Largest factor that keeps the longer side at or above the target size, at least 1.
    public static int getClosestResampleSize(int width, int height, int maxSize) {
        // Example: a 4000-pixel side with maxSize 1000 steps factor up until 5*1000 exceeds 4000,
        // then backs off to 4. A 500-pixel side with maxSize 1000 stops at factor 1, backs off to
        // 0, and the result stays 1.
        int max = Math.max(width, height);
        int sampleSize = 1;
        int factor = 1;
        while (true) {
            if (factor < Integer.MAX_VALUE) {
                if (factor * maxSize > max) {
                    factor--;
                    break;
                }
                factor++;
            } else {
                break;
            }
        }
        if (factor > 0) {
            sampleSize = factor;
        }
        return sampleSize;
    }

    /**
     * Decodes the whole file at full size; if the file cannot be opened, the exception is printed
     * and null is returned.
     */
    public Bitmap loadImageFromStorage(String path) {
        Bitmap b = null;
        File f = new File(path);
        try (FileInputStream in = new FileInputStream(f)) {
            b = BitmapFactory.decodeStream(in);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static void showDiscartDialogue(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside taps do nothing; only the two buttons close
        // it, and DISCARD also finishes the activity.
        builder.setMessage("Discard changes?").setCancelable(false)
                .setPositiveButton("DISCARD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        context.finish();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Every call writes the same profile.jpg in a hidden folder under external storage, replacing
     * any earlier file. It returns the folder path and puts the full file path in tempImagePath.
     */
    public String saveToInternalStorage(Context context, Bitmap bitmapImage) {
         File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/.NameOnPhotoEditor/");
        directory.mkdirs();
        File mypath = new File(directory, "profile" + ".jpg");


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs even when the write failed, since exceptions above are only printed, so
        // tempImagePath is set either way.
        Log.e("TAG", "saveToInternalStorage: " + mypath.getAbsolutePath());
        tempImagePath = mypath.getAbsolutePath();
        return directory.getAbsolutePath();
    }


}
