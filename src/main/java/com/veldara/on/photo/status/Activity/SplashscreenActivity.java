/*
 * Parses assets/admodule.json with Gson into the static customModel, then starts the home screen
 * and finishes, so Back does not return here. If reading fails, the trace is printed and
 * customModel keeps its earlier value, null on a fresh process, but the home screen still opens.
 */
package com.veldara.on.photo.status.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.veldara.on.photo.status.AdmoduleModel.CustomModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The launcher: reads the ad-module data shipped in assets, then hands over to the home screen.
 */
public class SplashscreenActivity extends AppCompatActivity {
    /**
     * Public and static so other screens can read it after this activity has finished; may be
     * null, as described above.
     */
    public static CustomModel customModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (Reader reader = new InputStreamReader(getAssets().open("admodule.json"), "UTF-8")) {
            customModel = new Gson().fromJson(reader, CustomModel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(getApplicationContext(), PhotoSelectionscreen.class));
        finish();
    }
}
