/*
 * Application subclass that, when the process starts, initializes ads, multidex and push
 * notifications and opens one private preferences file. Its static getters and setters then read
 * and write a handful of keys in that file through a single shared editor, so they work only after
 * onCreate has run. Each setter commits synchronously before returning.
 */
package com.veldara.on.photo.status.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.veldara.on.photo.status.R;
import com.onesignal.OneSignal;

public class AppController extends Application {
    static Context context;
    private static AppController mInstance;
    /**
     * Set in onCreate and null until then, so a static accessor called earlier fails.
     */
    static SharedPreferences preferences;
    /**
     * One editor shared by every setter; each setter puts a single key and commits at once.
     */
    static SharedPreferences.Editor prefEditor;

    private static final String RATE = "Rateings";

    private static final String ADMODULE_Data = "ADMODULE_Data";

    private static final String Sticker_data = "Sticker_data";
    private static final String Status_data = "Status_data";

    private static final String FL_KEY = "FL_KEY";



    @Override
    public void onCreate() {
        super.onCreate();
        // The ad application id comes from the string resource APPID.
        MobileAds.initialize(this, getResources().getString(R.string.APPID));
        MultiDex.install(this);
        preferences = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        mInstance = this;

        context = getApplicationContext();


        // The first OneSignal setup turns off in-app display of notifications that arrive while
        // the app is in the foreground.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).init();


        // The second setup registers a NotificationReceiver as the handler for received
        // notifications.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceiver())
                .init();
    }






    public static String GetFlickerKey() {
        return preferences.getString(FL_KEY, "");
    }

    public static void SetFlickerKEY(String value) {
        prefEditor.putString(FL_KEY, value);
        prefEditor.commit();
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean GetRateUs() {
        return preferences.getBoolean(RATE, true);
    }

    public static void SetRateUs(boolean value) {
        prefEditor.putBoolean(RATE, value);
        prefEditor.commit();
    }


    /**
     * Like the other string getters here, returns an empty string when nothing was stored.
     */
    public static String GetAdmoduleData() {
        return preferences.getString(ADMODULE_Data, "");
    }

    public static void SetAdmoduleData(String value) {
        prefEditor.putString(ADMODULE_Data, value);
        prefEditor.commit();
    }


    public static String GetStickerData() {
        return preferences.getString(Sticker_data, "");
    }

    public static void SetStickerData(String value) {
        prefEditor.putString(Sticker_data, value);
        prefEditor.commit();
    }

    public static String GetStatusData() {
        return preferences.getString(Status_data, "");
    }

    public static void SetStatusData(String value) {
        prefEditor.putString(Status_data, value);
        prefEditor.commit();
    }



}
