/*
 * Posts an image notification when the service is started during hours 8 through 23 of the device
 * clock. When online, it picks one of eight paired album IDs and folder names and asks the
 * photo-set endpoint for that album; on failure it tries two other hosts in turn. DownloadFile
 * then saves a random photo from the reply into NameOnPhoto/<folder>/, posts the notification and
 * stops the service. When offline, it picks a random file already saved under NameOnPhoto instead.
 * The album ID and folder name are held in fields because the asynchronous handlers read them
 * after GEtImageFromApi has returned.
 */
package com.veldara.on.photo.status.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.veldara.on.photo.status.Activity.FullScreenImageViewerActivity;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.AppController;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendNotification extends Service {
    /**
     * Album chosen by GEtImageFromApi; each fallback request reuses it, so all three hosts are
     * asked for the same album.
     */
    private String albumid;
    /**
     * Subfolder name paired with albumid; DownloadFile saves the photo under it.
     */
    String CurrentFolderName = null;
    /**
     * Accumulator filled by getDirectoryPaths; it persists between calls, so it must be cleared
     * before a new scan.
     */
    ArrayList<String> pathArray = new ArrayList<>();
    private String TAG = "DownloadStatusscreen";

    /**
     * Parses a time in HH:mm:ss form and returns true only for hours 8 through 23. For example,
     * "07:59:59" gives hour 7 and false, while "08:00:00" gives true. Text that cannot be parsed
     * is logged and yields false.
     */
    public static boolean isTimeWith_in_Interval(String targetTime) {
        boolean flag = false;
        try {
            Date date = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(targetTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 7 && hour < 24) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return flag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later the channel must exist before a notification can use it, so it is
        // created first. Calling startForeground and then stopForeground(STOP_FOREGROUND_REMOVE)
        // at once puts the service in the foreground with an empty notification and removes that
        // notification right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtils(this);
            Notification notification = new NotificationCompat.Builder(this, NotificationUtils.ANDROID_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("")
                    .setContentText("").build();
            startForeground(1, notification);
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Outside the allowed hours nothing is posted and the service stops straight away.
        if (isTimeWith_in_Interval(GetCurrentDate())) {
            boolean isinternetconnected = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();
            if (isinternetconnected) {
                // The online path returns without stopSelf because the requests finish later. The
                // service is then stopped by DownloadFile.onPostExecute or by the last host's
                // failure handler.
                GEtImageFromApi();
                return START_NOT_STICKY;
            } else {
                File folder = new File(Environment.getExternalStorageDirectory() + "/NameOnPhoto");
                if (folder.exists()) {
                    // pathArray keeps entries from earlier scans, so it is emptied before
                    // collecting files again.
                    pathArray.clear();
                    ArrayList<String> array = getDirectoryPaths(folder.getAbsolutePath());
                    if (array != null && array.size() > 0) {
                        // Picks any saved file with equal chance; with 3 files the index is 0, 1
                        // or 2.
                        int randoNum = new Random().nextInt(array.size());
                        String imagePath = array.get(randoNum);
                        SendNotification(imagePath);
                    }

                }
            }
        }

        stopSelf();
        return START_NOT_STICKY;
    }

    public void GEtImageFromApi() {

        // The two lists are parallel: the same index selects an album ID and the folder name its
        // photos are saved under. Both lists must therefore keep the same order and length.
        ArrayList<String> AlbumId = new ArrayList<>();
        AlbumId.add("72157712911468096");
        AlbumId.add("72157712911498942");
        AlbumId.add("72157712911505902");
        AlbumId.add("72157712912926363");
        AlbumId.add("72157712911491011");
        AlbumId.add("72157712911505816");
        AlbumId.add("72157712911510091");
        AlbumId.add("72157712912924828");

        ArrayList<String> list = new ArrayList<>();
        list.add("LOVE");// LOVE
        list.add("MORNING");//Morning
        list.add("VALENTINES DAY");//Valentines Day
        list.add("NIGHT");//Night
        list.add("MOTIVATIONAL");//Motivational
        list.add("GOOD LUCK");// Good Luck
        list.add("REPUBLIC DAY");//Republic Day
        list.add("NEW YEAR");// New Year

        Random rand = new Random();
        // One random index drives both lists; index 3, for example, gives the fourth album ID and
        // the folder NIGHT.
        int albumRandomNum = rand.nextInt(AlbumId.size());
        albumid = AlbumId.get(albumRandomNum);
        CurrentFolderName = list.get(albumRandomNum);

        // Asks for up to 500 photos of the album as JSON with url_m included, which the handler
        // uses as the download link. The key comes from AppController.
        String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=" + AppController.GetFlickerKey() + "&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id=" + albumid;
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds; a request that runs over it goes to the handler's onFailure and
        // so on to the next host.
        client.setTimeout(1000);

        client.get(url, new GenerateResponse());

    }

    /**
     * Walks the tree depth-first and appends the absolute path of each entry that is not a
     * directory to pathArray. The recursive call's return value is dropped because it is the same
     * list. If a directory cannot be listed, pathArray is returned unchanged.
     */
    public ArrayList<String> getDirectoryPaths(String path) {
        File file = new File(path);
        File[] list = file.listFiles();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    getDirectoryPaths(list[i].getAbsolutePath());
                } else {
                    pathArray.add(list[i].getAbsolutePath());
                }
            }
        }
        return pathArray;
    }

    /**
     * Builds and posts a notification that shows the image at imagepath as a big picture, with one
     * of five messages chosen at random. A null path or a missing file posts nothing. Tapping the
     * notification opens FullScreenImageViewerActivity with the path and the Isopengallery flag as
     * extras.
     */
    public void SendNotification(String imagepath) {
        if (imagepath != null) {
            File file = new File(imagepath);
            if (file.exists()) {

                ArrayList<String> Messages = new ArrayList<>();
                Messages.add("cutout is best photo editing app of this year.");
                Messages.add("cutout is stunning custom pictures app.");
                Messages.add("cutout is fantastic Background Removal tools.");
                Messages.add("cutout is amazing background editor app.");
                Messages.add("cutout is Transparent background remove app.");

                Random rand = new Random();
                int Textposition = rand.nextInt(Messages.size());
                Bitmap image = BitmapFactory.decodeFile(imagepath);
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

                String NotificationTitle = "Name On Photo";
                String NotificationMessage = Messages.get(Textposition);
                Intent intent = new Intent(getApplicationContext(), FullScreenImageViewerActivity.class);
                intent.putExtra("path", imagepath);
                intent.putExtra("Isopengallery", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // A random request code from 0 to 999 makes it less likely that a PendingIntent
                // for a different path matches, and so reuses, an existing one with the same code.
                PendingIntent pendingIntent = PendingIntent.getActivity
                        (getApplicationContext(), new Random().nextInt(1000), intent, 0);
                Notification notification = new NotificationCompat.Builder(this, NotificationUtils.ANDROID_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(NotificationTitle)
                        .setContentText(NotificationMessage)
                        .setLargeIcon(largeIcon)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).bigLargeIcon(null))
                        .build();


                NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed ID of 1 means each new notification replaces the previous one instead of
                // stacking.
                mNM.notify(1, notification);
            }
        }
    }

    /**
     * Returns the current time of day in the same HH:mm:ss form that isTimeWith_in_Interval
     * parses, for example 14:05:09.
     */
    public String GetCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Second host in the chain; it is reached from GenerateResponse.onFailure with the same album
     * ID.
     */
    public void JKRDOWNLOADDATA(String albumid) {
        String url = "http://mirror-a.example/cdn/album_photos?album_id=" + albumid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000);
        client.get(url, new GenerateResponseForJKR());
    }

    /**
     * Third and last host; it is reached from GenerateResponseForJKR.onFailure.
     */
    public void MobiSuitDOWNLOADDATA(String albumid) {
        String url = "http://mirror-b.example/cdn/album_photos?album_id=" + albumid;
        AsyncHttpClient client = new AsyncHttpClient();
        System.out.println("====>>Donw=>mobi=>" + url);
        client.setTimeout(1000);
        client.get(url, new GenerateResponseForMobisuit());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles the first host's reply by picking one random photo from photoset.photo and starting
     * DownloadFile with its url_m, its id and the current folder name. A missing key or malformed
     * JSON is sent to onFailure, so it falls back to the next host just as a network error does.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String res = new String(responseBody);
                JSONObject jsonObject = new JSONObject(res);
                JSONObject object = jsonObject.getJSONObject("photoset");

                JSONArray array = object.getJSONArray("photo");
                // An empty photo array starts no download.
                if (array != null && array.length() > 0) {
                    Random rand = new Random();
                    int randoNum = rand.nextInt(array.length());
                    JSONObject o = array.getJSONObject(randoNum);
                    String id = o.getString("id");
                    String downloadUrl = o.getString("url_m");
                    new DownloadFile().execute(downloadUrl, id, CurrentFolderName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("onFailure: ", statusCode + " <<====");
            // Fall back to the first mirror
            JKRDOWNLOADDATA(albumid);
        }
    }

    /**
     * Same parsing as GenerateResponse, applied to the second host's reply; a failure here moves
     * on to the third host.
     */
    public class GenerateResponseForJKR extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String res = new String(responseBody);
                JSONObject jsonObject = new JSONObject(res);
                JSONObject object = jsonObject.getJSONObject("photoset");

                JSONArray array = object.getJSONArray("photo");
                if (array != null && array.length() > 0) {
                    Random rand = new Random();
                    int randoNum = rand.nextInt(array.length());
                    JSONObject o = array.getJSONObject(randoNum);
                    String id = o.getString("id");
                    String downloadUrl = o.getString("url_m");
                    new DownloadFile().execute(downloadUrl, id, CurrentFolderName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("onFailure: ", statusCode + " <<====");
            // Fall back to the second mirror
            MobiSuitDOWNLOADDATA(albumid);
        }
    }

    /**
     * Same parsing for the third host; no host remains after it, so a failure only stops the
     * service.
     */
    public class GenerateResponseForMobisuit extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String res = new String(responseBody);
                JSONObject jsonObject = new JSONObject(res);
                JSONObject object = jsonObject.getJSONObject("photoset");
                JSONArray array = object.getJSONArray("photo");
                if (array != null && array.length() > 0) {
                    Random rand = new Random();
                    int randoNum = rand.nextInt(array.length());
                    JSONObject o = array.getJSONObject(randoNum);
                    String id = o.getString("id");
                    String downloadUrl = o.getString("url_m");
                    new DownloadFile().execute(downloadUrl, id, CurrentFolderName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("onFailure: ", statusCode + " <<====");
            stopSelf();
        }
    }

    /**
     * Downloads one image on a background thread. The arguments are, in order, the image URL, the
     * photo id used as the file name and the subfolder name.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private String fileName;
        private String folder;
        private String subfolder;
        private boolean isDownloaded;


        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                URLConnection con = url.openConnection();
                con.connect();
                // The length comes from this first connection and is used only for the progress
                // percentage; the bytes are read through a second stream opened by url.openStream.
                int lenghtOfFile = con.getContentLength();
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192)) {
                    fileName = strings[1] + ".png";
                    folder = Environment.getExternalStorageDirectory() + "/NameOnPhoto/";
                    File directory = new File(folder);
                    if (!directory.exists()) {
                        directory.mkdir();
                    }

                    // mkdir creates only one level, so the parent NameOnPhoto folder is made
                    // first.
                    subfolder = folder + strings[2] + "/";
                    File mainFolder = new File(subfolder);
                    if (!mainFolder.exists()) {
                        mainFolder.mkdir();
                    }
                    File outputFile = new File(mainFolder, fileName);
                    // Canonical paths resolve any ".." or separators in the id, so a file name
                    // that would land outside the subfolder is rejected before anything is
                    // written.
                    if (!outputFile.getCanonicalPath().startsWith(mainFolder.getCanonicalPath() + File.separator)) {
                        return "Something went wrong";
                    }
                    try (OutputStream output = new FileOutputStream(outputFile)) {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // Progress is the percentage of bytes read so far; 51200 of 102400
                            // bytes gives 50.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                            Log.d(TAG, "Progress: " + (int) ((total * 100) / lenghtOfFile));
                            output.write(data, 0, count);
                        }

                        output.flush();
                    }
                }

                File tempimage = new File(subfolder + fileName);
                Log.d(TAG, "doInBackground1: " + tempimage);

                // The notification is posted only after the output stream has been flushed and
                // closed, so the decoder reads the complete file.
                SendNotification(tempimage.getAbsolutePath());

            } catch (Exception e) {
                // Any exception, including a failed connection or write, returns the failure
                // message; onPostExecute stops the service either way.
                return "Something went wrong";
            }
            return "Downloaded at: " + folder + fileName;
        }

        @Override
        protected void onPostExecute(String message) {
            // Runs on the main thread after doInBackground, whatever its result, and ends the
            // service on the online path.
            stopSelf();
        }

    }
}
