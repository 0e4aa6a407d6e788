package com.facebook.adx.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;

/**
 * AdMob media view whose height is half its width.
 */
public class AdmobMediaView1x2 extends MediaView {

    public AdmobMediaView1x2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed before the children are measured, so they fit the 1:2 frame.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(width / 2, View.MeasureSpec.EXACTLY));
    }
}
