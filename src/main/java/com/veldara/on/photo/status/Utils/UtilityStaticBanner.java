/*
 * Fills a slider with four fixed app promotion slides, each with a drawable, a rating and a
 * description picked by its name. The names are HashMap keys, so slides are added in the map's
 * iteration order, not in the order the puts are written. Each slide stores its name in its bundle
 * under "extra", and the click listener switches on that name to pick a package id for
 * OpenHeaderAds. Indicator, transformer and auto-cycle are set once, after all slides are added.
 */
package com.veldara.on.photo.status.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Slider.Indicators.PagerIndicator;
import com.veldara.on.photo.status.Slider.SliderLayout;
import com.veldara.on.photo.status.Slider.SliderTypes.BaseSliderView;
import com.veldara.on.photo.status.Slider.SliderTypes.DefaultSliderView;

import java.util.HashMap;

public class UtilityStaticBanner {
    public static void loadSliderAds(final Activity activity, SliderLayout imageSlider) {
        HashMap<String,Integer> url_maps = new HashMap<String, Integer>();
        // Each key is the slide title and must match, character for character, a label in the
        // click switch. The if-chain below ignores case.
        url_maps.put("Clock Lock - Photo Vault", R.drawable.ic_clockwalt);
        url_maps.put("Cutout PhotoEditor", R.drawable.ic_cutout);
        url_maps.put("Daily Remainder", R.drawable.ic_dailyreminder);
        url_maps.put("Tattoo On My Photo", R.drawable.ic_tattomaker);



        for(String name : url_maps.keySet()){
            // These defaults of an empty description and "5.0" stay in effect for any name that
            // matches no branch.
            String description="";String rate="5.0";
            if (name.equalsIgnoreCase("Clock Lock - Photo Vault")){
                rate="4.9";description="Clock Lock - Photo Vault &amp; Video Vault hide photos";
            }else if (name.equalsIgnoreCase("Cutout PhotoEditor")){
                rate="4.8";description="best cut out and professional photo editor";
            }else  if (name.equalsIgnoreCase("Daily Remainder")){
                rate="5.0";description="Daily Reminder - a truly intuitive free reminder app";
            }else  if (name.equalsIgnoreCase("Tattoo On My Photo")){
                rate="5.0";description="Do you like to have Tattoo on Photo?";

            }

            // An empty url and false are passed where Utility passes the entry's url and true. The
            // picture comes from the drawable id mapped to this name instead.
            DefaultSliderView textSliderView = new DefaultSliderView(activity,name,rate,description,"",false);
            textSliderView.image(url_maps.get(name));

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The listener gets only the slider view, so the name saved here is how a tap knows
            // which app was chosen.
            textSliderView.getBundle()
                    .putString("extra",name);

            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // A String switch throws NullPointerException on null. Here every slide has
                    // stored a name, and every key in the map has a case.
                    switch (slider.getBundle().getString("extra")) {
                        case "Clock Lock - Photo Vault":
                            OpenHeaderAds(activity,"com.photo.vault.video.hidden");
                            break;
                        case "Cutout PhotoEditor":
                            OpenHeaderAds(activity,"com.cut.out.photo.background.editor");
                            break;
                        case "Daily Remainder":
                            OpenHeaderAds(activity,"com.daily.reminder.daily.planner");
                            break;
                        case "Tattoo On My Photo":
                            OpenHeaderAds(activity,"com.tattoo.maker.tattoo.design");
                            break;

                    }
                }
            });


            imageSlider.addSlider(textSliderView);
        }

        // Placed after the loop so the indicator and cycling start once, with all four slides
        // present.
        imageSlider.setCustomIndicator(new PagerIndicator(activity));
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Default);

        imageSlider.setCurrentPosition(0, true);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.startAutoCycle(3000, 3000, true);
    }

    // Opens the Play Store page of the given app id
    public static void OpenHeaderAds(Activity activity, String app_id){
        String LinkApp="https://play.google.com/store/apps/details?id="+app_id;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(LinkApp));
        // This call throws ActivityNotFoundException when nothing on the device can open the link.
        activity.startActivity(intent);
    }
}
