/*
 * Loads the sticker and status category lists from bundled JSON assets into static lists, but only
 * while each list is empty, and wires the four home buttons. A gallery pick, started from the
 * select button or from the Isopengallery extra, comes back to onActivityResult. That method saves
 * the chosen image into the saved-images folder as a JPEG at quality 100 and then opens the editor
 * with the file name. The static lists and the IsStoreOpen flag are public and static, so other
 * code in the process can read and change them between screens.
 */
package com.veldara.on.photo.status.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.Constant;
import com.veldara.on.photo.status.Utils.StatusData;
import com.veldara.on.photo.status.Utils.StickerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The home screen: picks the photo to edit and opens the Store, My Creation and More apps.
 */
public class PhotoSelectionscreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from assets/stickers.json; being static it outlives this activity, and the isEmpty
     * check below keeps a recreated screen from loading the same categories twice.
     */
    public static ArrayList<StickerData> bgDataArrayListsticker = new ArrayList<>();
    public static ArrayList<StatusData> bgDataArrayListstatus = new ArrayList<>();
    /**
     * Set true just before StoreActivity starts and false just before PhotoEditingScreen starts
     * from a picked photo.
     */
    public static boolean IsStoreOpen;
    /**
     * Request code matched in onActivityResult; results that carry any other code are ignored.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoselectionscreen);
        // Loads only when empty, so entries already present, including any added by other code,
        // are kept; a failed read leaves the list empty and the next onCreate tries again.
        if (bgDataArrayListsticker.isEmpty()) {
            for (JSONObject category : readCategories("stickers.json")) {
                StickerData data = new StickerData();
                // optString gives a default instead of throwing for a missing key, so one
                // incomplete category does not stop the loop.
                data.setStickerid(category.optString("albumId"));
                data.setStickercatogory(category.optString("catName"));
                // catName is stored twice, as the sticker category and as the category.
                data.setCategory(category.optString("catName"));
                bgDataArrayListsticker.add(data);
            }
        }
        if (bgDataArrayListstatus.isEmpty()) {
            for (JSONObject category : readCategories("status.json")) {
                StatusData data = new StatusData();
                data.setStickerid(category.optString("albumId"));
                data.setStickercatogory(category.optString("catName"));
                data.setCategory(category.optString("catName"));
                bgDataArrayListstatus.add(data);
            }
        }
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_store).setOnClickListener(this);
        findViewById(R.id.btn_mywork).setOnClickListener(this);
        findViewById(R.id.btn_moreapps).setOnClickListener(this);
        // Lets another screen open this one straight into the picker by passing Isopengallery as
        // true; without the extra the default is false.
        if (getIntent().getBooleanExtra("Isopengallery", false)) {
            openGallery();
        }
    }

    /**
     * Returns the objects of the asset's top-level "category" array in order; on an IO or JSON
     * error it prints the trace and returns what was collected so far, possibly empty but never
     * null.
     */
    private ArrayList<JSONObject> readCategories(String asset) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try (InputStream in = getAssets().open(asset)) {
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            // Expects a root object shaped like {"category":[{"albumId":…,"catName":…}]}; any
            // other shape throws JSONException, which the catch below handles.
            JSONArray array = new JSONObject(new String(bytes, "UTF-8")).getJSONArray("category");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void openGallery() {
        // The chosen image's Uri comes back to onActivityResult under PICK_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                openGallery();
                break;
            case R.id.btn_store:
                IsStoreOpen = true;
                Intent store = new Intent(getApplicationContext(), StoreActivity.class);
                // The store is always started with catname set to "India".
                store.putExtra("catname", "India");
                startActivity(store);
                break;
            case R.id.btn_mywork:
                startActivity(new Intent(getApplicationContext(), Mywork_Activity.class));
                break;
            case R.id.btn_moreapps:
                startActivity(new Intent(getApplicationContext(), AdModule_Activity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on a cancelled pick, another request or a result without a Uri, so the editor
        // opens only after a real selection.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The screen's pixel width and height are passed to the decoding helper with the Uri.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // One timestamp names both the saved JPEG and the name handed to the editor: millis 1000
        // gives photo1000.jpg and image1000.png.
        long millis = Calendar.getInstance().getTimeInMillis();
        String name = "photo" + millis + ".jpg";
        try {
            Bitmap bitmap = Constant.getBitmapFromUri(this, data.getData(), metrics.widthPixels, metrics.heightPixels);
            // A null bitmap is turned into an IOException so it shares the toast path below.
            if (bitmap == null) {
                throw new IOException("Not an image: " + data.getData());
            }
            File folder = new File(Constant.SAVED_IMG_PATH);
            // The result of mkdirs is not checked; if the folder cannot be made, FileOutputStream
            // throws and the toast is shown.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                // try-with-resources closes the stream even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            // On any failure the user stays on this screen and the editor is not opened.
            Toast.makeText(this, "Could not open this photo", Toast.LENGTH_SHORT).show();
            return;
        }
        PhotoEditingScreen.SetImageName("image" + millis + ".png");
        IsStoreOpen = false;
        Intent intent = new Intent(getApplicationContext(), PhotoEditingScreen.class);
        // Only the file name is passed; the folder is Constant.SAVED_IMG_PATH, as above.
        intent.putExtra("img", name);
        startActivity(intent);
    }
}
