// Stand-in for AdMob's AdSize: the fixed banner and rectangle sizes and the adaptive banner size.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Size of an AdMob banner in dp.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A 50 dp high banner as wide as asked. */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize(width, 50);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
