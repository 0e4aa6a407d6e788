// Stand-in for AdMob's formats.NativeAdOptions: options of a native load, accepted and ignored.
package com.google.android.gms.ads.formats;

/**
 * Native ad options; the stand-in keeps none.
 */
public class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;

    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
