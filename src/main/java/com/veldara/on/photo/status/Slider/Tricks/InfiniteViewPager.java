/*
 * A ViewPagerEx subclass that adds no behavior of its own: both constructors and setAdapter pass
 * their arguments straight to the superclass.
 */
package com.veldara.on.photo.status.Slider.Tricks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

public class InfiniteViewPager extends ViewPagerEx{


    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }
}
