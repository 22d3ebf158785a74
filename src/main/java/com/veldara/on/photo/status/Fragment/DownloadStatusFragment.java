/*
 * Shows a grid of downloadable images for one album and saves a chosen image to external storage
 * behind a progress dialog. On creation it reads the album id and flags from its arguments, builds
 * the dialog, and requests the album from Flickr. Each response handler parses through setData;
 * when that fails it hands the same id to the next server, and after the third server it shows a
 * toast. Parsed items feed a DownloadStatusAdeptor that is given this fragment, and getIamge
 * starts the DownloadFile task. That task writes the image under NameOnPhotoEditor, stores it in
 * the file field and shows the apply button, whose click passes the path through downloadclick to
 * a DownloadStatusscreen host.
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
import com.veldara.on.photo.status.Activity.DownloadStatusscreen;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Adeptor.DownloadStatusAdeptor;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.AdManager;
import com.veldara.on.photo.status.Utils.AppController;
import com.veldara.on.photo.status.Utils.FontTextView;
import com.veldara.on.photo.status.Utils.StatusData;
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

public class DownloadStatusFragment extends Fragment {
    String catName;
    private DownloadStatusAdeptor mAdapter;
    private RecyclerView album_recyclerview;
    private SpinKitView spin_kit;
    private String TAG = "DownloadStatusscreen";
    private String cateoryid;
    /**
     * Raw body of the latest reply, shared by all three response handlers; each one overwrites it
     * before calling setData.
     */
    private String response;
    private String folder, downloadpath;
    /**
     * Written by DownloadFile on its background thread once a save completes, and read by the
     * apply click to choose what to hand on.
     */
    private File file;
    private AlertDialog alertDialog;
    private FontTextView apply;
    private String name;
    private RelativeLayout select_img;
    /**
     * position is the item given to getIamge; drpos is the item from the last downloadclick call
     * and is reused when apply has no file.
     */
    private int position, drpos;
    boolean isvalue;
    ArrayList<StatusData> statusList = new ArrayList<>();
    ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    ArrayList<TabData> tabDatas = new ArrayList<>();
    private StatusData bgData = new StatusData();
    private ProgressBar progressBar;
    private FontTextView dowtxt;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    private RelativeLayout select_imgs;
    private AdView DmAdview;
    /**
     * Static, so one value is shared by every instance of this fragment; downloadclick only
     * forwards to the host while it is true.
     */
    public static boolean applyPressed = false;
    private View dialogView;
    FrameLayout frameLayout;
    GridLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_fragment, container, false);
        // Without arguments these fields stay null, so the request URL ends in "null" and
        // setmainData looks in a folder named "null".
        if (getArguments() != null) {
            cateoryid = getArguments().getString("id");
            isvalue = getArguments().getBoolean("value");
            name = getArguments().getString("name");
            catName = getArguments().getString("name1");
        }
        // initViews must run first: it creates spin_kit, which the request shows, and through
        // build it creates the dialog views that DownloadFile and downloadclick use.
        initViews(view);

        intializeAdData(cateoryid);
        setmainData();
        return view;
    }

    private void initViews(View view) {
        build();
        spin_kit = view.findViewById(R.id.spin_kit);
        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        // The static store flag is read once per view creation: 3 columns when it is set,
        // otherwise a single column.
        if (PhotoSelectionscreen.IsStoreOpen) {
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        }
        album_recyclerview.setLayoutManager(mLayoutManager);
    }

    public void intializeAdData(String id) {
        Log.d(TAG, "intializeAdData: " + id);
        // The id is appended unencoded, and extras asks for url_o and url_m, which setData reads;
        // per_page=500 with page=1 fetches only the first page of up to 500 photos.
        String GetFlickerPhotoAlbum = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=" + AppController.GetFlickerKey() + "&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id=" + id;
        AsyncHttpClient GenerareAlbum = new AsyncHttpClient();
        // A 1000 ms timeout, so a server slower than one second counts as a failure and the next
        // server in the chain is tried.
        GenerareAlbum.setTimeout(1000);
        GenerareAlbum.get(GetFlickerPhotoAlbum, new GenerateResponse());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * Second step of the fallback chain, reached from GenerateResponse.onFailure with the same
     * album id.
     */
    public void JKRDOWNLOADDATA(String id) {
        String JkrServerAPI = "http://primary-server.example/api/album_photos?album_id=" + id;
        AsyncHttpClient JkrServer = new AsyncHttpClient();
        JkrServer.setTimeout(1000);
        JkrServer.get(JkrServerAPI, new GenerateResponseForJKR());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * Third and last step; its failure handler only shows a toast.
     */
    public void MobiSuitDOWNLOADDATA(String id) {
        String MobisuitAPI = "http://backup-server.example/api/album_photos?album_id=" + id;
        AsyncHttpClient MobisuitServer = new AsyncHttpClient();
        System.out.println("====>>Donw=>mobi=>" + MobisuitAPI);
        MobisuitServer.setTimeout(1000);
        MobisuitServer.get(MobisuitAPI, new GenerateResponseForMobisuit());
        spin_kit.setVisibility(View.VISIBLE);
    }

    public class GenerateResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            // A successful HTTP reply whose body yields no list is routed to onFailure by hand
            // with a null throwable, so a bad body and a network error both move on to the next
            // server.
            if (!setData()) onFailure(statusCode, headers, bytes, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            // Passes the cateoryid field rather than a parameter, which holds the same id that
            // started the chain.
            JKRDOWNLOADDATA(cateoryid);
        }
    }

    public class GenerateResponseForJKR extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            System.out.println("===>>SETTING==>>DATA==>>");
            if (!setData()) onFailure(statusCode, headers, bytes, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ", statusCode + " <<====");
            MobiSuitDOWNLOADDATA(cateoryid);
        }
    }

    public class GenerateResponseForMobisuit extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            if (!setData()) onFailure(statusCode, headers, bytes, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            // The request completes asynchronously, so the fragment may be detached by then;
            // getContext is null in that case and no toast is shown.
            if (getContext() != null) {
                Toast.makeText(getContext(), "Server Down Please try later !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void getIamge(String url, String title, String folderName, int pos) {
        // execute runs onPreExecute on this thread, so the dialog is already showing when this
        // line returns.
        new DownloadFile().execute(url, title, folderName);
        Log.d(TAG, "getIamge: " + url + "//" + title);
        // Assigned after execute, but onPostExecute also runs on the main thread, so position is
        // set before the apply button reappears.
        position = pos;
    }

    /**
     * Rebuilds tabDatas from the regular files in this album's folder; subdirectories are skipped,
     * and a missing folder or a null listFiles result leaves the list empty.
     */
    public void setmainData() {
        tabDatas = new ArrayList<>();
        // Same NameOnPhotoEditor root that DownloadFile writes under, with name as the subfolder.
        folder = Environment.getExternalStorageDirectory() + "/NameOnPhotoEditor/" + name;
        Log.d(TAG, "init: " + folder);
        File f = new File(folder);
        if (f.exists()) {
            File[] files = f.listFiles();
            Log.d(TAG, "init: " + (files != null ? files.length : 0));
            if (files != null) {
                if (files.length == 0) {

                    if (name.equalsIgnoreCase("ART")) {

                    }
                } else {

                    for (File file : files) {
                        if (file.isFile()) {
                            TabData td = new TabData();
                            td.setImagepath(file.getPath());
                            tabDatas.add(td);
                            Log.d("ContentValues", "listFiles: " + td.getImagepath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the dialog to its apply state and records file and pos, so a later apply click can
     * resend them through downloadpath and drpos.
     */
    public void downloadclick(String file, String path, int pos) {
        apply.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        dowtxt.setVisibility(View.GONE);
        downloadpath = file;
        drpos = pos;
        // The host is only called once apply has been pressed, and only when it is a
        // DownloadStatusscreen; any other host ignores the call.
        if (applyPressed) {
            alertDialog.dismiss();
            Log.d(TAG, "downloadclick: " + pos);

            FragmentActivity activity = getActivity();
            if (activity instanceof DownloadStatusscreen) {

                ((DownloadStatusscreen) activity).Click(file, path, pos);
            }
        }
    }

    /**
     * Returns false when the response gives no list, so the caller can try the next server.
     */
    private boolean setData() {
        // An empty body returns false at once without parsing.
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // New lists per call, so a reply from a fallback server replaces earlier items
                // rather than adding to them.
                statusList = new ArrayList<>();
                thumnailDataArrayList = new ArrayList<>();
                JSONObject photoset = jsonObject.getJSONObject("photoset");
                JSONArray photos = photoset.getJSONArray("photo");
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject photo = photos.getJSONObject(i);
                    // getString throws if url_o, url_m, id or title is missing. That aborts the
                    // whole list, no adapter is set and the next server is tried.
                    String imagepath = photo.getString("url_o");
                    photo.getString("url_m");
                    String titlebg = photo.getString("id");
                    String namebg = photo.getString("title");
                    ThumnailData tn = new ThumnailData();
                    // A fresh object per item keeps entries in statusList from sharing one
                    // instance.
                    bgData = new StatusData();
                    tn.setNamebg(namebg);
                    tn.setImagett(imagepath);
                    // contains is case-sensitive, hence two checks: a title like "rose_T" or
                    // "rose_t" becomes a thumbnail, while "rose" becomes a status item keyed by
                    // its photo id.
                    if (namebg.contains("_T")) {
                        tn.setNamebg(namebg);
                        tn.setImagett(imagepath);
                        thumnailDataArrayList.add(tn);
                    } else if (namebg.contains("_t")) {
                        tn.setNamebg(namebg);
                        tn.setImagett(imagepath);
                        thumnailDataArrayList.add(tn);
                    } else {
                        bgData.setImagepath(imagepath);
                        bgData.setThumnail(imagepath);
                        bgData.setTitlebg(titlebg);
                        statusList.add(bgData);
                    }
                }
                // Only reached when every photo parsed; the adapter gets both lists, the grid and
                // this fragment.
                mAdapter = new DownloadStatusAdeptor(getActivity(), statusList, thumnailDataArrayList, this, album_recyclerview, isvalue, name);
                album_recyclerview.setAdapter(mAdapter);
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the one download dialog used by this view, with a random promo banner, a progress bar
     * and the apply button.
     */
    private void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        dialogView = layoutInflater.inflate(R.layout.dialog, null);
        progressBar = dialogView.findViewById(R.id.progressbar);
        DmAdview = dialogView.findViewById(R.id.dmadview);
        String Package = null;
        select_imgs = dialogView.findViewById(R.id.select_img);

        // Pick one of the promoted apps at random for the dialog banner
        Random random = new Random();
        // nextInt(4) returns 0 to 3, picking one banner and the matching store package.
        int randomGet = random.nextInt(4);

        switch (randomGet) {
            case 0:
                Package = "com.photo.vault.video.hidden";
                select_imgs.setBackgroundResource(R.drawable.banner_clockvalt);
                break;

            case 1:
                Package = "com.cut.out.photo.background.editor";
                select_imgs.setBackgroundResource(R.drawable.banner_cutout);
                break;

            case 2:
                Package = "com.daily.reminder.daily.planner";
                select_imgs.setBackgroundResource(R.drawable.banner_dailyreminder);
                break;

            case 3:
                Package = "com.tattoo.maker.tattoo.design";
                select_imgs.setBackgroundResource(R.drawable.banner_tattoomaker);
                break;

            case 4:
                Package = "com.photo.vault.video.hidden";
                select_imgs.setBackgroundResource(R.drawable.banner_clockvalt);
                break;

            default:
                break;
        }

        new AdManager().LoadBanner(DmAdview);

        dowtxt = dialogView.findViewById(R.id.dowtxt);
        select_img = dialogView.findViewById(R.id.select_img);
        apply = dialogView.findViewById(R.id.apply);
        alertDialog = builder.setView(dialogView).create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With both set, the dialog closes only through the dismiss calls in the apply handler,
        // downloadclick and a failed download.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        final String finalPackage = Package;
        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Tries the store app's market URI first; when no activity handles it,
                    // ActivityNotFoundException falls through to the web store page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + finalPackage)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + finalPackage)));
                }

            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before downloadclick, which forwards to the host only when this flag is
                // true.
                applyPressed = true;
                apply.setVisibility(View.GONE);
                // Priority order: a freshly downloaded file, then a path recorded by an earlier
                // downloadclick, else nulls with the last drpos.
                if (file != null) {

                    downloadclick(null, file.getPath(), position);

                } else if (downloadpath != null) {
                    downloadclick(downloadpath, null, drpos);
                } else {

                    downloadclick(null, null, drpos);
                }

                Log.e(TAG, "onClick12345: " + drpos + "//" + file + "...." + downloadpath + "...." + position);
                alertDialog.dismiss();

            }
        });

    }


    /**
     * Canonical paths resolve ".." and links, and the added separator keeps a sibling such as
     * NameOnPhotoEditor2 from passing as inside NameOnPhotoEditor.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Takes url, title and folder name in that order and returns a status message that
     * onPostExecute compares by text.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private String fileName;
        /**
         * Shadows the fragment's folder field, so the path used by setmainData is left alone.
         */
        private String folder;
        private String subfolder;
        private boolean isDownloaded;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            apply.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            dowtxt.setVisibility(View.VISIBLE);
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            Log.d(TAG, "playVideo: " + name);
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection only supplies the content length; the bytes are read through a
                // second stream opened by openStream.
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192)) {

                    // The title becomes the file name with ".png" added whatever the server's
                    // format.
                    fileName = f_url[1] + ".png";

                    //External directory path to save file
                    folder = Environment.getExternalStorageDirectory() + "/NameOnPhotoEditor/";

                    //Create the app folder if it does not exist
                    File directory1 = new File(folder);

                    if (!directory1.exists()) {
                        // mkdir creates one level only, so the root is made before the subfolder,
                        // whose parent must exist.
                        directory1.mkdir();
                    }

                    subfolder = folder + f_url[2] + "/";

                    File directory = new File(subfolder);

                    if (!directory.exists()) {
                        directory.mkdir();
                    }

                    File outFile = new File(subfolder + fileName);
                    // Both checks are needed: a title like "../x" escapes the subfolder, and a
                    // folder name like "../" escapes the root; either throws and the task reports
                    // failure.
                    if (!isInsideFolder(directory1, outFile) || !isInsideFolder(directory, outFile)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }

                    // Output stream to write file
                    try (OutputStream output = new FileOutputStream(outFile)) {

                        // Copies in 1024-byte chunks from the 8 KB buffered stream.
                        byte data[] = new byte[1024];

                        long total = 0;

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // getContentLength gives -1 when the length is unknown; then no
                            // progress is published. For a 4096-byte file after three chunks,
                            // total 3072 gives 307200 / 4096 = 75%, and total is long so total *
                            // 100 cannot overflow int.
                            if (lenghtOfFile > 0) {
                                // publishing the progress....
                                // After this onProgressUpdate will be called
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                                Log.d(TAG, "Progress: " + (int) ((total * 100) / lenghtOfFile));
                            }


                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();
                    }
                }
                // Set only after both streams closed without error; the apply click reads it later
                // on the main thread.
                file = new File(subfolder + fileName);

                Log.d(TAG, "doInBackground1: " + file);

                // Any message other than the failure text counts as success in onPostExecute.
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }

            // onPostExecute matches this exact text, so the two must be changed together.
            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // The string built in doInBackground is parsed back to int for both the label and the
            // bar.
            dowtxt.setText("Downloading..." + Integer.parseInt(progress[0]) + "%");
            // updating progress bar value
            progressBar.setProgress(Integer.parseInt(progress[0]));


        }

        @Override
        protected void onPostExecute(String message) {

            super.onPostExecute(message);
            // Requires mAdapter, which exists only after setData succeeded for some server.
            mAdapter.notifyDataSetChanged();
            // Reset so the next download starts from 0%.
            progressBar.setProgress(0);
            dowtxt.setText("Downloading..." + 0 + "%");
            dowtxt.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // A failed download closes the dialog, so apply cannot hand on an older file.
            if (message.equals("Something went wrong")) {
                alertDialog.dismiss();
                // Uses the dialog's context, which stays valid while the dialog was built for this
                // fragment's activity.
                Toast.makeText(alertDialog.getContext(), "Download failed, please try again", Toast.LENGTH_SHORT).show();
            } else {
                apply.setVisibility(View.VISIBLE);
            }
            // Display File path after downloading
            Log.d(TAG, "onPostExecute: " + message);

        }
    }


}
