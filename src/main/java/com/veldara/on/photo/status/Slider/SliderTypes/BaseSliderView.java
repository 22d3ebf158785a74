/*
 * A slide keeps its settings through chained setters that return this. getView asks the subclass's
 * createView for a view and attaches a click listener that forwards to the slide's own listener.
 * That listener is read at click time, so one set after getView still receives clicks.
 */
package com.veldara.on.photo.status.Slider.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * One slide: its extras, its image resource and its click listener. getView builds what it shows.
 */
public abstract class BaseSliderView {
    /**
     * Protected so subclasses can build views and load the image resource.
     */
    protected Context context;
    protected int imageRes;
    private Bundle bundle;
    private OnSliderClickListener onSliderClickListener;

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    /**
     * The bundle carries extras that a click handler can read back through getBundle.
     */
    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BaseSliderView image(int resId) {
        imageRes = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    /**
     * Called on every getView; the pager adds the result to its container, and a View that already
     * has a parent cannot be added again, so each call needs a new view.
     */
    protected abstract View createView();

    public View getView() {
        View view = createView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the listener when the click happens, so a missing listener makes the click
                // do nothing.
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        return view;
    }
}
