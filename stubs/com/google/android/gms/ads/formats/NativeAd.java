// Stand-in for AdMob's formats.NativeAd: the base of native ads and its Image asset.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Base of AdMob native ads.
 */
public abstract class NativeAd {

    /** An image asset of a native ad, e.g. its icon. */
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
