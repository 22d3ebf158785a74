/*
 * TextView that applies the Poppins-SemiBold.otf typeface from the app assets in each of its three
 * constructors, so it behaves the same whether built in code or inflated from XML layouts. onDraw
 * only defers to TextView.
 */
package com.veldara.on.photo.status.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        // The typeface is loaded from assets again for every instance; a missing asset file makes
        // createFromAsset throw.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Poppins-SemiBold.otf"));
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(),  "Poppins-SemiBold.otf"));
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Poppins-SemiBold.otf"));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
