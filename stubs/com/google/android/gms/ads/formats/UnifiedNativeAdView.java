// Stand-in for AdMob's formats.UnifiedNativeAdView: a plain FrameLayout around a native ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wrapper view of a native ad. The asset setters only name views for click tracking, which the
 * stand-in does not do; setNativeAd records the impression.
 */
public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
        unifiedNativeAd.recordImpression();
    }
}
