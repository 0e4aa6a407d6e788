// Stand-in for AppLovin MAX's MaxRewardedAd: fills any non-empty unit id; show rewards, then hides.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * MAX rewarded ad. Every answer is posted to the main looper; isReady is true from a fill until
 * showAd. A failed load reports code 204 (no fill). A shown ad reports displayed, video started and
 * completed, the reward, then hidden.
 */
public class MaxRewardedAd {
    private static final String TAG = "AppLovin";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** A new instance on each call, so no state outlives its caller. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "MaxRewardedAd load " + adUnitId);
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TAG, "MaxRewardedAd fail " + adUnitId + ": 204 no fill");
                listener.onAdLoadFailed(adUnitId, 204);
            } else {
                Log.i(TAG, "MaxRewardedAd fill " + adUnitId);
                ad = new MaxAd();
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** Does nothing unless ready. */
    public void showAd() {
        if (ad == null) {
            Log.i(TAG, "MaxRewardedAd show " + adUnitId + ": not ready");
            return;
        }
        MaxAd shown = ad;
        ad = null;
        Log.i(TAG, "MaxRewardedAd show " + adUnitId);
        handler.post(() -> listener.onAdDisplayed(shown));
        handler.post(() -> listener.onRewardedVideoStarted(shown));
        handler.post(() -> listener.onRewardedVideoCompleted(shown));
        handler.post(() -> {
            Log.i(TAG, "MaxRewardedAd reward " + adUnitId);
            listener.onUserRewarded(shown, new MaxReward());
        });
        handler.post(() -> {
            Log.i(TAG, "MaxRewardedAd close " + adUnitId);
            listener.onAdHidden(shown);
        });
    }
}
