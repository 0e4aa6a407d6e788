// Stand-in for AdMob's formats.UnifiedNativeAd: a native ad with plain test text naming its unit id.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * A loaded native ad. Its icon is a solid colour; it has no star rating and no store. The
 * impression goes to the loader's AdListener once a UnifiedNativeAdView gets this ad.
 */
public class UnifiedNativeAd extends NativeAd {
    private final String adUnitId;
    private final AdListener adListener;
    private final Image icon = new Image(new ColorDrawable(Color.rgb(66, 133, 244)));

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad " + adUnitId;
    }

    public String getBody() {
        return "Test native ad body for " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Test advertiser";
    }

    public Image getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public void destroy() {
        Log.i("AdMob", "UnifiedNativeAd destroy " + adUnitId);
    }

    /** Posts the impression; called by UnifiedNativeAdView.setNativeAd. */
    void recordImpression() {
        Log.i("AdMob", "UnifiedNativeAd impression " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdImpression());
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
