/*
 * Adds nothing to ViewPager; the two constructors cover creation from code and inflation from
 * layout XML, which uses the one with AttributeSet.
 */
package com.veldara.on.photo.status.Slider.Tricks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The slider's pager.
 */
public class ViewPagerEx extends ViewPager {
    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
