// Stand-in for AdMob's InterstitialAd: fills any non-empty unit id; show reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * AdMob interstitial. Every answer is posted to the main looper; isLoaded is true from a fill until
 * show.
 */
public class InterstitialAd {
    private static final String TAG = "AdMob";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "InterstitialAd load " + adUnitId);
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TAG, "InterstitialAd fail " + adUnitId + ": 3 no fill");
                adListener.onAdFailedToLoad(3);
            } else {
                Log.i(TAG, "InterstitialAd fill " + adUnitId);
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless loaded. */
    public void show() {
        if (!loaded) {
            Log.i(TAG, "InterstitialAd show " + adUnitId + ": not loaded");
            return;
        }
        loaded = false;
        Log.i(TAG, "InterstitialAd show " + adUnitId);
        handler.post(() -> adListener.onAdOpened());
        handler.post(() -> {
            Log.i(TAG, "InterstitialAd close " + adUnitId);
            adListener.onAdClosed();
        });
    }
}
