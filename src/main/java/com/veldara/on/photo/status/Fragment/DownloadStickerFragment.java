/*
 * Shows one sticker category as a grid and saves a chosen sticker to external storage.
 * onCreateView reads the category id and names from the fragment arguments, builds the download
 * dialog, then asks a Flickr photoset for the photo list. A failed or unparsable reply moves the
 * request to a second server, then a third, with a toast only after the last. setData turns the
 * shared response field into sticker and thumbnail lists and installs the adapter. DownloadFile
 * streams an image into a subfolder while the modal dialog shows progress, and the dialog's apply
 * button hands the saved path or a stored file value to the hosting DownloadStickerScreen.
 */
package com.veldara.on.photo.status.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.veldara.on.photo.status.Activity.DownloadStickerScreen;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Adeptor.DownloadStickerAdeptor;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.AdManager;
import com.veldara.on.photo.status.Utils.AppController;
import com.veldara.on.photo.status.Utils.FontTextView;
import com.veldara.on.photo.status.Utils.StickerData;
import com.veldara.on.photo.status.Utils.TabData;
import com.veldara.on.photo.status.Utils.ThumnailData;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStickerFragment extends Fragment {
    /**
     * Photoset or album id from the "id" argument; all three servers are asked for this same id in
     * turn.
     */
    private String cateoryid;
    private String name;
    private String TAG = "DownloadStatusscreen";
    private RecyclerView album_recyclerview;
    private SpinKitView spin_kit;
    /**
     * setData replaces this list and the thumbnail list with new ones on every parse attempt,
     * before reading the photo array.
     */
    ArrayList<StickerData> stickerList = new ArrayList<>();
    ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    ArrayList<TabData> tabDatas = new ArrayList<>();

    GridLayoutManager mLayoutManager;
    private DownloadStickerAdeptor mAdapter;
    /**
     * Overwritten with a new object for each photo entry in setData.
     */
    private StickerData bgData = new StickerData();
    /**
     * Raw body of the latest reply; each handler writes it before calling setData, which reads
     * only this field.
     */
    private String response;
    private RelativeLayout select_img;
    boolean isvalue;
    private String folder;
    /**
     * Set by DownloadFile only after a complete write and never cleared in this class, so apply
     * prefers it over downloadpath.
     */
    private File file;
    private String downloadpath;
    String catName;
    private FontTextView apply;
    private FontTextView dowtxt;
    private AlertDialog alertDialog;
    /**
     * Static, so it is shared by every instance; apply sets it to true and nothing here sets it
     * back.
     */
    public static boolean applyPressed;
    private ProgressBar progressBar;
    private int drpos;
    FrameLayout frameLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.download_fragment, container, false);
        // Without arguments the id and names stay null, so the request URL and the folder path end
        // in the text "null".
        if (getArguments() != null) {
            cateoryid = getArguments().getString("id");
            isvalue = getArguments().getBoolean("value");
            name = getArguments().getString("name");
            catName = getArguments().getString("name1");
        }

        // initViews must run first: it builds the dialog and finds spin_kit, which intializeAdData
        // shows at once.
        initViews(v);
        intializeAdData(cateoryid);
        setmainData();
        return v;
    }

    private void initViews(View v) {
        build();
        spin_kit = v.findViewById(R.id.spin_kit);
        album_recyclerview = v.findViewById(R.id.album_recyclerview);


        // Three columns while the store flag is set, otherwise two.
        if (PhotoSelectionscreen.IsStoreOpen) {
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        album_recyclerview.setLayoutManager(mLayoutManager);
    }

    public void intializeAdData(String cateoryid) {
        Log.d(TAG, "intializeAdData: " + cateoryid);

        // Asks the photosets.getPhotos method for up to 500 photos of the set, with description
        // and both image URL sizes as extras, as plain JSON without a callback wrapper.
        String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos"
                + "&api_key=" + AppController.GetFlickerKey()
                + "&nojsoncallback=1"
                + "&extras=description%2C+url_o%2C+url_m"
                + "&per_page=500&page=1&format=json"
                + "&photoset_id=" + cateoryid;

        System.out.println("====>>>FLI==>" + url);

        AsyncHttpClient client = new AsyncHttpClient();
        // This library's timeout is in milliseconds, so a server slower than one second fails and
        // the chain moves to the next source.
        client.setTimeout(1000);
        client.get(url, new GenerateResponse());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * Second source, reached from GenerateResponse.onFailure; since setData is shared, its reply
     * must use the same photoset/photo JSON shape.
     */
    public void JKRDOWNLOADDATA(String cateoryid) {
        String url = "http://stickers-one.example/cdn/album_photos?album_id=" + cateoryid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000);
        client.get(url, new GenerateResponseForJKR());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * Last source; its failure handler shows a toast instead of trying another server.
     */
    public void MobiSuitDOWNLOADDATA(String cateoryid) {
        String url = "http://stickers-two.example/cdn/album_photos?album_id=" + cateoryid;
        AsyncHttpClient client = new AsyncHttpClient();
        System.out.println("====>>Donw=>mobi=>"+url);
        client.setTimeout(1000);
        client.get(url, new GenerateResponseForMobisuit());
        spin_kit.setVisibility(View.VISIBLE);
    }


    /**
     * A reply that setData cannot parse is routed to onFailure directly with a null throwable, so
     * an HTTP error and bad JSON both lead to the next server.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            System.out.println("====>>>FLI==>response=>" + response);
            spin_kit.setVisibility(View.GONE);
            if (!setData()) onFailure(i, headers, bytes, null);
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ", i + " <<====");
            // Uses the field cateoryid, not a parameter, so the next server gets the same id.
            JKRDOWNLOADDATA(cateoryid);
        }
    }

    public class GenerateResponseForJKR extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            System.out.println("===>>SETTING==>>DATA==>>");
            if (!setData()) onFailure(i, headers, bytes, null);
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ", i + " <<====");
            MobiSuitDOWNLOADDATA(cateoryid);
        }
    }

    public class GenerateResponseForMobisuit extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            if (!setData()) onFailure(i, headers, bytes, null);
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            // The reply may arrive after the fragment is detached, when getContext returns null;
            // the toast is then skipped.
            if (getContext() != null) {
                Toast.makeText(getContext(),"Server Down Please try later !",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Arguments go to DownloadFile in the order URL, title, subfolder; pos is kept for the apply
     * button, which passes it on with the saved path.
     */
    public void getIamge(String url, String title, String folderName, int pos) {
        new DownloadFile().execute(url, title, folderName);
        Log.d(TAG, "getIamge: " + url + "//" + title);
        position = pos;
    }


    /**
     * Rebuilds tabDatas from the regular files already in the category folder under external
     * storage, skipping subfolders; a missing or empty folder leaves the list empty.
     */
    public void setmainData() {

        tabDatas = new ArrayList<>();

        {
            folder = Environment.getExternalStorageDirectory() + "/NameOnPhotoEditor/" + name;
            Log.d(TAG, "init: " + folder);
            File f = new File(folder);
            if (f.exists()) {
                // listFiles returns null when the path cannot be listed, which is counted as zero
                // files.
                File[] files = f.listFiles();
                Log.d(TAG, "init: " + (files != null ? files.length : 0));
                if (files != null && files.length != 0) {
                    for (File file : files) {
                        if (file.isFile()) {
                            TabData tabData = new TabData();
                            tabData.setImagepath(file.getPath());
                            tabDatas.add(tabData);
                            Log.d("ContentValues", "listFiles: " + tabData.getImagepath());

                        }
                    }
                } else if (name.equalsIgnoreCase("ART")) {

                } else {

                }
            }

        }
    }


    /**
     * Resets the dialog to its finished state with apply visible and stores the file and position.
     * Only when applyPressed is true does it close the dialog and pass the values to
     * DownloadStickerScreen.Click; otherwise it only stores state for a later apply tap.
     */
    public void downloadclick(String file, String path, int pos) {
        apply.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        dowtxt.setVisibility(View.GONE);
        downloadpath = file;
        drpos = pos;
        if(applyPressed) {
            alertDialog.dismiss();
            Log.d(TAG,"downloadclick: "+pos);
            FragmentActivity activity = getActivity();
            if (activity instanceof DownloadStickerScreen) {
                ((DownloadStickerScreen) activity).Click(file, path, pos);
            }
        }
    }


    int position;

    /**
     * Returns a message string; onPostExecute treats only the exact failure text as a failed
     * download.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private String folder;
        private String subfolder;
        private String fileName;
        private boolean isDownloaded;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            apply.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            dowtxt.setVisibility(View.VISIBLE);
            // The dialog is not cancelable, so it stays open until onPostExecute or the apply
            // button dismisses it.
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            Log.d(TAG, "playVideo: " + name);
            try {

                URL url = new URL(f_url[0]);
                URLConnection urlConnection = url.openConnection();
                // This connection is used only for the content length; the bytes are read through
                // a second stream from url.openStream.
                urlConnection.connect();

                // Is -1 when the server sends no length; then no progress is published during the
                // download.
                int fileLenght = urlConnection.getContentLength();

                try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192)) {
                    fileName = f_url[1] + ".png";

                    folder = Environment.getExternalStorageDirectory() + "/NameOnPhotoEditor/";
                    File directory = new File(folder);

                    if (!directory.exists()) {
                        // mkdir creates only the last path level, so it relies on the storage root
                        // already existing.
                        directory.mkdir();
                    }

                    subfolder = folder + f_url[2] + "/";
                    File a = new File(subfolder);
                    // Canonical paths make relative parts such as ".." count: a folder argument
                    // "a/../../x" resolves above NameOnPhotoEditor and fails the first check, and
                    // a title with ".." can fail the second. The IOException then lands in the
                    // catch below and the failure text is returned.
                    if (!isWithin(directory, a) || !isWithin(a, new File(subfolder + fileName))) {
                        throw new IOException("Invalid file location: " + f_url[2] + "/" + fileName);
                    }

                    if (!a.exists()) {
                        a.mkdir();
                    }

                    try (OutputStream output = new FileOutputStream(subfolder + fileName)) {

                        byte[] data = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = inputStream.read(data)) != -1) {
                            total += count;
                            if (fileLenght > 0) {
                                // Computed in long arithmetic before the int cast: 512 of 2048
                                // bytes gives 512*100/2048 = 25, sent as "25".
                                publishProgress("" + (int) (total * 100 / fileLenght));
                                Log.d(TAG, "Progress: " + ((int) (total * 100 / fileLenght)));
                            }
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                }

                // Reached only after both streams close without error, so a failed download leaves
                // file at its previous value.
                file = new File(subfolder + fileName);
                Log.d(TAG, "doInBackground1: " + file);
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());

            }

            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Values come from publishProgress as decimal strings, so parseInt always receives a
            // number.
            dowtxt.setText("Downloading..." + Integer.parseInt(progress[0]) + "%");
            progressBar.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Runs on the main thread after the download and redraws the grid; mAdapter is
            // assigned only by setData.
            mAdapter.notifyDataSetChanged();
            progressBar.setProgress(0);
            dowtxt.setText("Downloading..." + 0 + "%");
            dowtxt.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // A failed download closes the dialog, so apply cannot hand on an older file.
            if (message.equals("Something went wrong")) {
                alertDialog.dismiss();
                Toast.makeText(alertDialog.getContext(), "Download failed, please try again", Toast.LENGTH_SHORT).show();
            } else {
                apply.setVisibility(View.VISIBLE);
            }
            Log.d(TAG, "onPostExecute: " + message);
        }
    }

    /**
     * Returns false when the response gives no list, so the caller can try the next server.
     */
    private boolean setData() {
        // An empty body skips parsing and returns false, which sends the request to the next
        // server.
        if (!response.equalsIgnoreCase("")) {

            try {
                JSONObject mainResponse = new JSONObject(response);
                stickerList = new ArrayList<>();
                thumnailDataArrayList = new ArrayList<>();
                // getJSONObject and getJSONArray throw JSONException when "photoset" or "photo" is
                // missing, which the catch turns into false.
                JSONObject responseObj = mainResponse.getJSONObject("photoset");
                JSONArray responseData = responseObj.getJSONArray("photo");
                System.out.println("====>>JSONARRAY==>>" + responseData.toString());
                for (int i = 0; i < responseData.length(); i++) {

                    JSONObject tmpObj = responseData.getJSONObject(i);
                    // Each entry must have url_o, id and title; one missing key aborts the whole
                    // parse, not just that entry.
                    String url = tmpObj.getString("url_o");
                    String idd = tmpObj.getString("id");
                    String bgtitle = tmpObj.getString("title");


                    ThumnailData thumnailData = new ThumnailData();
                    bgData = new StickerData();

                    thumnailData.setNamebg(bgtitle);
                    thumnailData.setImagett(url);

                    // Titles containing "_T" or "_t" become thumbnails, all others stickers keyed
                    // by photo id: "star_T" is a thumbnail, "star" a sticker.
                    if (bgtitle.contains("_T")) {
                        thumnailData.setNamebg(bgtitle);
                        thumnailData.setImagett(url);
                        thumnailDataArrayList.add(thumnailData);
                    } else if (bgtitle.contains("_t")) {
                        thumnailData.setNamebg(bgtitle);
                        thumnailData.setImagett(url);
                        thumnailDataArrayList.add(thumnailData);
                    } else {
                        bgData.setImagepath(url);
                        bgData.setThumnail(url);
                        bgData.setTitlebg(idd);
                        stickerList.add(bgData);
                    }
                }

                // A new adapter is built on each successful parse and receives this fragment, the
                // grid and the flags from the arguments.
                mAdapter = new DownloadStickerAdeptor(getActivity(), stickerList, thumnailDataArrayList,
                        this, album_recyclerview, isvalue, name);
                album_recyclerview.setAdapter(mAdapter);
                return true;
            } catch (JSONException e) {
                System.out.println("====>>>ignored=>" + e.getMessage());
                e.printStackTrace();
            }


        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes the grid when its visibility changes; before the first successful parse there
        // is no adapter to refresh.
        super.setUserVisibleHint(isVisibleToUser);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True when child is base itself or lies below it after canonical resolution. The separator
     * suffix stops a sibling such as "/x/abc" matching base "/x/ab".
     */
    private static boolean isWithin(File base, File child) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
    }

    private View dialogView;
    private Handler handler = new Handler();
    private int progressStatus = 0;
    private AdView DmAdview;

    /**
     * Builds the modal download dialog once per view creation and keeps its progress bar, text and
     * apply button in fields that DownloadFile, downloadclick and the apply listener use.
     */
    private void build() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogView = inflater.inflate(R.layout.dialog, null);
        progressBar = dialogView.findViewById(R.id.progressbar);
        dowtxt = dialogView.findViewById(R.id.dowtxt);
        select_img = dialogView.findViewById(R.id.select_img);
        apply = dialogView.findViewById(R.id.apply);
        DmAdview = dialogView.findViewById(R.id.dmadview);
        new AdManager().LoadBanner(DmAdview);
        select_img = dialogView.findViewById(R.id.select_img);
        final String Package;

        // Picks one of four promotional banners; the chosen package id is captured by the click
        // listener below.
        int r = new Random().nextInt(4);
        switch (r) {
            case 0:
                Package = "com.photo.vault.video.hidden";
                select_img.setBackgroundResource(R.drawable.banner_clockvalt);
                break;
            case 1:
                Package = "com.cut.out.photo.background.editor";
                select_img.setBackgroundResource(R.drawable.banner_cutout);
                break;
            case 2:
                Package = "com.daily.reminder.daily.planner";
                select_img.setBackgroundResource(R.drawable.banner_dailyreminder);
                break;
            case 3:
                Package = "com.tattoo.maker.tattoo.design";
                select_img.setBackgroundResource(R.drawable.banner_tattoomaker);
                break;
            case 4:
                Package = "com.photo.vault.video.hidden";
                select_img.setBackgroundResource(R.drawable.banner_clockvalt);
                break;
            default:
                Package = null;
                break;
        }

        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        // Transparent window background, so only the inflated layout is drawn.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the store app's market URI first; if no app handles it, falls back to
                    // the web store page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Package)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + Package)));
                }
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before downloadclick runs so that call passes the values to the host
                // activity instead of only storing them.
                applyPressed = true;
                apply.setVisibility(View.GONE);
                // Preference order: a finished download's path with its position, then a stored
                // downloadpath with drpos, then neither value.
                if (file != null) {
                    downloadclick(null, file.getPath(), position);
                } else if(downloadpath !=null) {
                    downloadclick(downloadpath, null, drpos);
                }else
                {
                    downloadclick(null, null, drpos);
                }
                Log.e(TAG, "onClick12345: "+drpos+"//"+file+"...."+downloadpath+"...."+position);
                // Closes the dialog in every branch, even when downloadclick already dismissed it.
                alertDialog.dismiss();
            }
        });
    }

}
