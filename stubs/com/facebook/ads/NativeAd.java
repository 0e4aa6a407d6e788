// Stand-in for Facebook Audience Network's NativeAd: a native ad with plain test text naming its placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * Audience Network native ad. loadAd answers on the main looper: loaded for a non-empty placement
 * id, else an error with code 1001 (no fill). Registering a view posts the impression.
 */
public class NativeAd implements Ad {
    private static final String TAG = "FacebookAds";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i(TAG, "NativeAd load " + placementId);
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                Log.i(TAG, "NativeAd fail " + placementId + ": 1001 no fill");
                adListener.onError(this, new AdError(1001, "No fill"));
            } else {
                Log.i(TAG, "NativeAd fill " + placementId);
                adListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        Log.i(TAG, "NativeAd destroy " + placementId);
    }

    public String getAdHeadline() {
        return "Test ad " + placementId;
    }

    public String getAdBodyText() {
        return "Test native ad body for " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public void registerViewForInteraction(View view) {
        Log.i(TAG, "NativeAd impression " + placementId);
        handler.post(() -> adListener.onLoggingImpression(this));
    }
}
