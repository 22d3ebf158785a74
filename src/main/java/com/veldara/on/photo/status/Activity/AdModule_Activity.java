/*
 * Shows a three-column grid of promoted apps and another of games, plus a banner ad and a slider.
 * Both adapters receive the same SplashscreenActivity.customModel and report taps back through
 * onItemClick. onItemClick picks the games or the apps list by the name it gets and opens the
 * store page for that entry's app id. OpenApp and OpenGAMEAPP read customModel directly, so it has
 * to be loaded before a tap arrives. The home button goes to the photo selection screen and
 * finishes this one.
 */
package com.veldara.on.photo.status.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.veldara.on.photo.status.Adeptor.Adeptor_AppData;
import com.veldara.on.photo.status.Adeptor.Adeptor_GameData;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Slider.SliderLayout;
import com.veldara.on.photo.status.Utils.AdAppData;
import com.veldara.on.photo.status.Utils.AdBannerSlideData;
import com.veldara.on.photo.status.Utils.AdGameData;
import com.veldara.on.photo.status.Utils.AdManager;
import com.veldara.on.photo.status.Utils.Utility;

public class AdModule_Activity extends AppCompatActivity implements View.OnClickListener, Adeptor_AppData.OnItemClickListener, Adeptor_GameData.OnItemClickListener {
    private Adeptor_AppData mAdapter;
    private Adeptor_GameData gameAdapter;
    GridLayoutManager mLayoutManager,mLayoutManager1;
    RecyclerView recy_app,recy_game;
    ImageView iv_btnhome;
    private String reponseAds,responsebannerads;
    private AdAppData adAppData;
    private AdGameData adGameData;
    private AdBannerSlideData adBannerSlideData;
    ProgressDialog progressDialog;
    AdView adView;
    private SliderLayout sliderLayout;
    RelativeLayout reltopApps,reltopgame;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admodule_activity);
        Initview();
    }
    public void Initview(){
        reltopApps=findViewById(R.id.reltopApps);
        reltopgame=findViewById(R.id.reltopgame);
        adView=findViewById(R.id.adView);
        new AdManager().LoadBanner(adView);
        iv_btnhome = findViewById(R.id.iv_btnhome);
        iv_btnhome.setOnClickListener(this);
        recy_app = findViewById(R.id.recy_app);
        recy_game = findViewById(R.id.recy_game);
        // Each list gets its own GridLayoutManager because one layout manager can be attached to
        // only one RecyclerView at a time.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mLayoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
        recy_game.setLayoutManager(mLayoutManager1);
        recy_app.setLayoutManager(mLayoutManager);
        sliderLayout=findViewById(R.id.sliderLayout);
        // The position an adapter reports back is used by OpenApp or OpenGAMEAPP as an index into
        // getApps() or getGames() of this same model.
        mAdapter = new Adeptor_AppData(getApplicationContext(), SplashscreenActivity.customModel, recy_app);
        mAdapter.setClickListner(this);
        recy_app.setAdapter(mAdapter);
        gameAdapter = new Adeptor_GameData(getApplicationContext(), SplashscreenActivity.customModel, recy_game);
        gameAdapter.setClickListner(this);
        recy_game.setAdapter(gameAdapter);
        Utility.loadSliderAds(this,sliderLayout);
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_btnhome){
            startActivity(new Intent(getApplicationContext(),PhotoSelectionscreen.class));
            // Finishing here keeps Back on the selection screen from returning to this one.
            finish();
        }
    }

    @Override
    public void onItemClick(int pos, String name) {
        // "GAME" in any letter case goes to the games list, and any other name goes to the apps
        // list; a null name would throw here.
        if(name.equalsIgnoreCase("GAME"))
        {
            OpenGAMEAPP(pos);
        }
        else
        {
            OpenApp(pos);
        }
    }
    public void OpenApp(int positon) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SplashscreenActivity.customModel.getData().getApps().get(positon).getApp_id())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SplashscreenActivity.customModel.getData().getApps().get(positon).getApp_id())));
        }
    }
    /**
     * Same two-step store launch as OpenApp, but it indexes the games list.
     */
    public void OpenGAMEAPP(int positon) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SplashscreenActivity.customModel.getData().getGames().get(positon).getApp_id())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SplashscreenActivity.customModel.getData().getGames().get(positon).getApp_id())));
        }
    }
}
