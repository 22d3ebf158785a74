/*
 * Keeps the slides in a list that backs an inner PagerAdapter, whose pages are built by each
 * slide's getView when the pager asks for them. addSlider updates the adapter and, once one is
 * set, the indicator. setCustomIndicator must come before setPresetIndicator, which lays out the
 * indicator already held. startAutoCycle posts a Runnable on the main looper that advances one
 * page and posts itself again; onDetachedFromWindow removes it so the cycle ends with the view.
 */
package com.veldara.on.photo.status.Slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.veldara.on.photo.status.Slider.Indicators.PagerIndicator;
import com.veldara.on.photo.status.Slider.SliderTypes.BaseSliderView;
import com.veldara.on.photo.status.Slider.Tricks.InfiniteViewPager;

import java.util.ArrayList;

/**
 * A pager of slides with a dot indicator, that can move on by itself.
 */
public class SliderLayout extends RelativeLayout {
    public enum Transformer { Default }

    public enum PresetIndicators { Center_Bottom }

    private final InfiniteViewPager viewPager;
    private final ArrayList<BaseSliderView> sliders = new ArrayList<>();
    private PagerIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The repost delay; the Runnable reads it on each run, so a later startAutoCycle call changes
     * the period.
     */
    private long cycleDuration;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // The guard keeps an empty list from reaching a modulo by zero; the Runnable still
            // reposts, so slides added later start cycling.
            if (!sliders.isEmpty()) {
                // The modulo wraps past the last slide: with 3 slides, item 2 moves to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % sliders.size(), true);
            }
            handler.postDelayed(this, cycleDuration);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key is its own view, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // getView builds a new view each time a page is instantiated, so a page that is
            // revisited gets a fresh view and a fresh click listener.
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes pages the pager has dropped so the container does not keep them.
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new InfiniteViewPager(context);
        // The adapter is attached at once; slides added later appear through notifyDataSetChanged
        // in addSlider.
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        // Without this call the pager would keep the old page count.
        adapter.notifyDataSetChanged();
        if (indicator != null) {
            indicator.redraw();
        }
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        // Added after the pager, so it is drawn on top of it.
        addView(indicator);
        indicator.setViewPager(viewPager);
    }

    public void setPresetTransformer(Transformer transformer) {
        viewPager.setPageTransformer(false, null);
    }

    public void setCurrentPosition(int position, boolean smooth) {
        viewPager.setCurrentItem(position, smooth);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Needs setCustomIndicator to have run first; until then indicator is null.
        indicator.setLayoutParams(params);
    }

    /** After delay, moves to the next slide every duration, wrapping to the first. */
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        // Removing the pending run first means a repeated call restarts the timer instead of
        // running two cycles side by side.
        handler.removeCallbacks(cycle);
        cycleDuration = duration;
        handler.postDelayed(cycle, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost loop; otherwise the main-thread handler would keep the Runnable, and
        // with it this view.
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
