/*
 * Builds the slide as a vertical, centred, dark-grey LinearLayout: a 72dp square ImageView
 * followed by three centred white TextViews for the title, "★ " plus the rating, and the
 * description. The image comes from url through Glide when fromUrl is true, otherwise from the
 * resource set through image().
 */
package com.veldara.on.photo.status.Slider.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A slide with an image, a title, a rating and a description. With fromUrl the image is loaded
 * from url, else it is the image resource.
 */
public class DefaultSliderView extends BaseSliderView {
    /**
     * All final and set only by the constructor; createView reads them each time a view is built.
     */
    private final String title, rating, description, url;
    private final boolean fromUrl;

    public DefaultSliderView(Context context, String title, String rating, String description, String url, boolean fromUrl) {
        super(context);
        this.title = title;
        this.rating = rating;
        this.description = description;
        this.url = url;
        this.fromUrl = fromUrl;
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);
        ImageView imageView = new ImageView(context);
        // 72dp in pixels; at density 1.5 the size is 108.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        layout.addView(imageView, new LinearLayout.LayoutParams(size, size));
        if (fromUrl) {
            // Glide loads asynchronously, so the ImageView stays empty until the image arrives.
            Glide.with(context).load(url).into(imageView);
        } else {
            // imageRes is set only through image(); without that call it keeps its default of 0.
            imageView.setImageResource(imageRes);
        }
        // String concatenation turns a null rating into "★ null"; a null title or description
        // shows as empty text.
        for (String text : new String[]{title, "★ " + rating, description}) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
        }
        return layout;
    }
}
