package com.facebook.adx.commons;

import android.content.Context;
import android.view.View;

/**
 * Unit conversion and view ids for views built in code.
 */
public class Convert {

    /**
     * Rounds to the nearest pixel, as BaseAdView.dpToPx does.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int createIdView() {
        return View.generateViewId();
    }
}
