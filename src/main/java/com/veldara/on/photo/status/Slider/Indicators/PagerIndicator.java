/*
 * Follows one ViewPager and rebuilds every dot whenever a page is selected. Each adapter item gets
 * one oval View, white for the current item and grey for the others, 8dp across with a 4dp margin
 * on each side. setViewPager must be called before redraw, because redraw reads pager.
 */
package com.veldara.on.photo.status.Slider.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per slide, the current one marked.
 */
public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Unregisters from the earlier pager so an indicator that is reused does not get callbacks
        // from two pagers.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        redraw();
    }

    /** Makes one dot per slide and marks the current one. */
    public void redraw() {
        // A pager without an adapter counts as zero slides and gives an empty row.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // 8dp in pixels; at density 2 the size is 16 and each margin is 8.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // Rebuilding from scratch keeps the number of dots equal to the adapter count after slides
        // are added.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            dot.setBackground(shape);
            // The selected state mirrors the colour, so state-based styling can tell the current
            // dot apart.
            dot.setSelected(i == pager.getCurrentItem());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
    }

    /**
     * Left empty: dots change only when a page is selected, not while it is being dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        redraw();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
