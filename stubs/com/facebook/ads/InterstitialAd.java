// Stand-in for Facebook Audience Network's InterstitialAd: fills any non-empty placement id; show reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Audience Network interstitial. Every answer is posted to the main looper; isAdLoaded is true
 * from a fill until show. A failed load reports code 1001 (no fill).
 */
public class InterstitialAd implements Ad {
    private static final String TAG = "FacebookAds";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i(TAG, "InterstitialAd load " + placementId);
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                Log.i(TAG, "InterstitialAd fail " + placementId + ": 1001 no fill");
                adListener.onError(this, new AdError(1001, "No fill"));
            } else {
                Log.i(TAG, "InterstitialAd fill " + placementId);
                loaded = true;
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Does nothing unless loaded. */
    public void show() {
        if (!loaded) {
            Log.i(TAG, "InterstitialAd show " + placementId + ": not loaded");
            return;
        }
        loaded = false;
        Log.i(TAG, "InterstitialAd show " + placementId);
        handler.post(() -> adListener.onInterstitialDisplayed(this));
        handler.post(() -> {
            Log.i(TAG, "InterstitialAd close " + placementId);
            adListener.onInterstitialDismissed(this);
        });
    }
}
