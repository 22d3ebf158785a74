/*
 * getInstance creates a single AdManager on first use and returns it afterwards. createAd builds a
 * new interstitial with the unit id from resources and starts loading it, replacing any earlier
 * one, and getAd returns null until createAd has run. LoadBanner sends a default AdRequest to
 * whatever AdView it is given.
 */
package com.veldara.on.photo.status.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veldara.on.photo.status.R;

/**
 * One shared interstitial for the whole app, and banner loading for the screens' AdViews.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        // The first caller creates the instance; there is no locking, so the check and the
        // assignment are not atomic across threads.
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }

    public void createAd(Context context) {
        // Each call replaces the held ad, so a reference obtained earlier from getAd still points
        // to the old one.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void LoadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
