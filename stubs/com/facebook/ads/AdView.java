// Stand-in for Facebook Audience Network's AdView: a plain FrameLayout that fills any non-empty placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Audience Network banner view. loadAd answers on the main looper: loaded for a non-empty
 * placement id, else an error with code 1001 (no fill).
 */
public class AdView extends FrameLayout implements Ad {
    private static final String TAG = "FacebookAds";

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i(TAG, "AdView load " + placementId + " " + adSize);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                Log.i(TAG, "AdView fail " + placementId + ": 1001 no fill");
                adListener.onError(this, new AdError(1001, "No fill"));
            } else {
                Log.i(TAG, "AdView fill " + placementId);
                adListener.onAdLoaded(this);
            }
        });
    }
}
