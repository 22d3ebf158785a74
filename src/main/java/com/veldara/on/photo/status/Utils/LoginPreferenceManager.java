/*
 * Static helpers that save and read string, boolean and int values in the private preferences file
 * named cutoutdb. Each call opens the file through the Context it is given, and every save commits
 * synchronously before returning. The constructor stores a context field, but the static methods
 * use only the Context passed to them.
 */
package com.veldara.on.photo.status.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferenceManager {

    public Context context;

    public LoginPreferenceManager(Context context){
        this.context = context;
    }


    /**
     * All value types share one key namespace in cutoutdb, so reading a key with a getter of a
     * different type than it was saved with throws ClassCastException.
     */
    static public void SaveStringData(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("cutoutdb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns def_data when the key has never been saved.
     */
    static public String GetStringData(Context context, String key, String def_data) {
        SharedPreferences prefs = context.getSharedPreferences("cutoutdb", Context.MODE_PRIVATE);
        return prefs.getString(key, def_data);
    }

    /// BOOLEAN DATA
    static public void SavebooleanData(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("cutoutdb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Returns def_data when the key is absent, for example false if the caller passes false.
     */
    static public boolean GetbooleanData(Context context, String key, boolean def_data) {
        SharedPreferences prefs = context.getSharedPreferences("cutoutdb", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, def_data);
    }
    /// INT DATA
    static public void SaveIntgData(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("cutoutdb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns def_data for a missing key; a value saved with SaveIntgData is read back unchanged.
     */
    static public int GetIntData(Context context, String key, int def_data) {
        SharedPreferences prefs = context.getSharedPreferences("cutoutdb", Context.MODE_PRIVATE);
        return prefs.getInt(key, def_data);
    }

}
