/*
 * Builds a promotion slider from the slider list held in SplashscreenActivity.customModel, adding
 * one DefaultSliderView per entry with its title, rating, description and url. Each slide keeps
 * its list index in its bundle under "extra", and the click listener uses that index to read the
 * entry's app id and hand it to OpenHeaderAds. OpenHeaderAds turns the id into a Play Store link
 * and starts a view intent. customModel must already hold data before loadSliderAds is called.
 */
package com.veldara.on.photo.status.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veldara.on.photo.status.Activity.SplashscreenActivity;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Slider.Indicators.PagerIndicator;
import com.veldara.on.photo.status.Slider.SliderLayout;
import com.veldara.on.photo.status.Slider.SliderTypes.BaseSliderView;
import com.veldara.on.photo.status.Slider.SliderTypes.DefaultSliderView;

import java.util.HashMap;

public class Utility {
    public static void loadSliderAds(final Activity activity, SliderLayout imageSlider) {
        HashMap<String,Integer> url_maps = new HashMap<String, Integer>();
        // With an empty slider list the loop body never runs, so no slide is added and the
        // indicator, transformer and auto-cycle calls inside it are never made.
        for (int i=0;i<SplashscreenActivity.customModel.getData().getSlider().size();i++) {
             url_maps.put(SplashscreenActivity.customModel.getData().getSlider().get(i).getTitle(), R.drawable.ic_clockwalt);
            DefaultSliderView textSliderView = new DefaultSliderView(activity,SplashscreenActivity.customModel.getData().getSlider().get(i).getTitle(),
                    SplashscreenActivity.customModel.getData().getSlider().get(i).getRating(),
                    SplashscreenActivity.customModel.getData().getSlider().get(i).getDescription(),
                    SplashscreenActivity.customModel.getData().getSlider().get(i).getUrl_m(),
                    true);
            // The listener only receives the BaseSliderView, so the index stored here is how a tap
            // finds its entry again; the third slide, for example, stores 2.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putInt("extra", i);

            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // Each slide opens the store page of the app at its list position.
                    switch (slider.getBundle().getInt("extra")) {
                        // Every branch reads the entry at the stored index, so cases 0 to 3 give
                        // the same result as the default branch would.
                        case 0:
                            OpenHeaderAds(activity,SplashscreenActivity.customModel.getData().getSlider().get(0).getApp_id());
                            break;
                        case 1:
                            OpenHeaderAds(activity,SplashscreenActivity.customModel.getData().getSlider().get(1).getApp_id());
                            break;
                        case 2:
                            OpenHeaderAds(activity,SplashscreenActivity.customModel.getData().getSlider().get(2).getApp_id());
                            break;
                        case 3:
                            OpenHeaderAds(activity,SplashscreenActivity.customModel.getData().getSlider().get(3).getApp_id());
                            break;
                        default:
                            // A slide with extra 5 opens the app id of getSlider().get(5).
                            OpenHeaderAds(activity,SplashscreenActivity.customModel.getData().getSlider().get(slider.getBundle().getInt("extra")).getApp_id());
                            break;

                    }
                }
            });


            imageSlider.addSlider(textSliderView);

            imageSlider.setCustomIndicator(new PagerIndicator(activity));
            imageSlider.setPresetTransformer(SliderLayout.Transformer.Default);

            imageSlider.setCurrentPosition(0, true);
            imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            imageSlider.startAutoCycle(3000, 3000, true);
        }
    }

    // Opens the Play Store page of the given app id
    public static void OpenHeaderAds(Activity activity, String app_id){
        String LinkApp="https://play.google.com/store/apps/details?id="+app_id;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(LinkApp));
        // If no installed app handles the view intent, Android throws ActivityNotFoundException
        // from this call.
        activity.startActivity(intent);
    }
}
