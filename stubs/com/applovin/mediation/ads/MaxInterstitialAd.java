// Stand-in for AppLovin MAX's MaxInterstitialAd: fills any non-empty unit id; show reports displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * MAX interstitial. Every answer is posted to the main looper; isReady is true from a fill until
 * showAd. A failed load reports code 204 (no fill).
 */
public class MaxInterstitialAd {
    private static final String TAG = "AppLovin";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "MaxInterstitialAd load " + adUnitId);
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TAG, "MaxInterstitialAd fail " + adUnitId + ": 204 no fill");
                listener.onAdLoadFailed(adUnitId, 204);
            } else {
                Log.i(TAG, "MaxInterstitialAd fill " + adUnitId);
                ad = new MaxAd();
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** Does nothing unless ready. */
    public void showAd(String placement) {
        if (ad == null) {
            Log.i(TAG, "MaxInterstitialAd show " + adUnitId + ": not ready");
            return;
        }
        MaxAd shown = ad;
        ad = null;
        Log.i(TAG, "MaxInterstitialAd show " + adUnitId + " placement " + placement);
        handler.post(() -> listener.onAdDisplayed(shown));
        handler.post(() -> {
            Log.i(TAG, "MaxInterstitialAd close " + adUnitId);
            listener.onAdHidden(shown);
        });
    }
}
