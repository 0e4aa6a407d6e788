package com.facebook.adx.ads;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView for ad covers: its height is 9/16 of its measured width, or its minimum height while
 * that is larger (the templates keep a minimum until the ad is shown).
 */
public class ImageView9x16 extends ImageView {

    public ImageView9x16(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.max(width * 9 / 16, getMinimumHeight()));
    }
}
