package com.veldara.on.photo.status.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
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


    public static String tempImagePath;
    public static int[] background = {};
    static Bitmap image = null;
    public static final String[] mirrorText = {"No Effect", "Up", "Down", "Right", "Left", "water"};
    public static final String SAVED_IMG_PATH = Environment.getExternalStorageDirectory() + "/NameOnPhoto/";
    public static final String SAVED_ADICONIMG_PATH = Environment.getExternalStorageDirectory() + "/ICONS/";
    public static final String[] toolText = {"Crop", "Rotate", "Sticker", "Doodle", "Text", "Mirror", "Frame"};
    public static final String[] AppName = {"Photo Editor Filters", "Amazing Photo Edito", "InstaCrop Square Size", "Cut Paste Photo Edit"};
    public static final String[] AppPackagename = {"com.amazing.photofiltterandeffect", "com.amazing.amazingphotoediotr", "com.instasquare.squaresize", "com.cut.paste.photoedit"};
    public static final String SHARED_PREFS = "ApplockPreferences";

    /**
     * Scales so the longer side is at most the larger of f and f2. The first decode only fills
     * outWidth and outHeight, so no pixels are allocated for that pass.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float f, float f2) throws IOException {
        try (ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            int i = (int) ((f <= f2) ? f2 : f);
            options2.inSampleSize = getClosestResampleSize(options.outWidth, options.outHeight, i);
            // If either bound is 0, or any exception occurs, the method returns null.
            if (!(f == 0.0f || f2 == 0.0f)) {
                image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options2);
                if (!(image.getWidth() == 0 || image.getHeight() == 0)) {
                    Matrix matrix = new Matrix();
                    if (image.getWidth() > i || image.getHeight() > i) {
                        BitmapFactory.Options resampling = getResampling(image.getWidth(), image.getHeight(), i);
                        matrix.postScale(((float) resampling.outWidth) / ((float) image.getWidth()), ((float) resampling.outHeight) / ((float) image.getHeight()));
                    }
                    getRealPathFromURI(uri, context);
                    image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                    return image;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns the "_data" column of the first row. A null cursor gives uri.getPath(). A missing
     * column or a thrown exception gives uri.toString().
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        try (Cursor query = context.getContentResolver().query(uri, null, null, null, null)) {
            if (query == null) {
                return uri.getPath();
            }
            query.moveToFirst();
            String string = query.getString(query.getColumnIndex("_data"));
            return string;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.toString();
    }

    /**
     * Scales both sides by one factor so the longer side becomes i3. The 0.5 rounds to nearest.
     * Example: 4000x3000 with i3 1000 gives f 0.25 and 1000x750. A square image uses the width.
     */
    public static BitmapFactory.Options getResampling(int i, int i2, int i3) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        float f;
        if (i > i2) {
            f = ((float) i3) / ((float) i);
        } else if (i2 > i) {
            f = ((float) i3) / ((float) i2);
        } else {
            f = ((float) i3) / ((float) i);
        }
        float f2 = (float) 0.5;
        options.outWidth = (int) ((((float) i) * f) + f2);
        options.outHeight = (int) ((f * ((float) i2)) + f2);
        return options;
    }

    // Largest factor that keeps the longer side at or above the target size, at least 1.
    public static int getClosestResampleSize(int i, int i2, int i3) {
        int max = Math.max(i, i2);
        int i4 = 1;
        int i5 = 1;
        while (true) {
            if (i5 < Integer.MAX_VALUE) {
                if (i5 * i3 > max) {
                    i5--;
                    break;
                }
                i5++;
            } else {
                break;
            }
        }
        if (i5 > 0) {
            i4 = i5;
        }
        return i4;
    }

    /**
     * Returns null if the file is missing. BitmapFactory also returns null for data it cannot
     * decode.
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

    /**
     * The dialog is not cancelable, so back and outside taps do nothing. Only DISCARD finishes the
     * activity.
     */
    public static void showDiscartDialogue(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
     * Every call overwrites the same file, profile.jpg, in a hidden folder on external storage.
     * The bytes are PNG whatever the extension. Returns the folder path, not the file path.
     */
    public String saveToInternalStorage(Context context, Bitmap bitmapImage) {
        new ContextWrapper(context);

         File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/.NameOnPhotoEditor/");
        directory.mkdirs();
        File mypath = new File(directory, "profile" + ".jpg");


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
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
        Log.e("TAG", "saveToInternalStorage: " + mypath.getAbsolutePath());
        // Assigned after the write attempt whether or not it succeeded.
        tempImagePath = mypath.getAbsolutePath();
        return directory.getAbsolutePath();
    }


}
