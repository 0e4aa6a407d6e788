package com.facebook.adx.ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The MEDIUM template: AdViewLarge's layout without the app icon. The other views and the container
 * are AdViewLarge's.
 */
public class AdViewLargeNoIcon extends AdViewLarge {

    public AdViewLargeNoIcon(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // The icon opens the top row; without it the row gets the same 8 dp left padding as the
        // description below.
        View icon = super.getAdIconView();
        ViewGroup topView = (ViewGroup) icon.getParent();
        topView.removeView(icon);
        topView.setPadding(dpToPx(8), topView.getPaddingTop(), topView.getPaddingRight(), topView.getPaddingBottom());
    }

    @Override
    public ImageView getAdIconView() {
        return null;
    }
}
