// Stand-in for AdMob's appopen.AppOpenAd: loads for any non-empty unit id; show reports showed, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdMob app-open ad. load answers on the main looper: an ad for a non-empty unit id, else a
 * LoadAdError with code 3 (no fill).
 */
public class AppOpenAd {
    private static final String TAG = "AdMob";

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private final String adUnitId;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        Log.i(TAG, "AppOpenAd load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TAG, "AppOpenAd fail " + adUnitId + ": 3 no fill");
                loadCallback.onAppOpenAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                Log.i(TAG, "AppOpenAd fill " + adUnitId);
                loadCallback.onAppOpenAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        Log.i(TAG, "AppOpenAd show " + adUnitId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.onAdShowedFullScreenContent());
        handler.post(() -> {
            Log.i(TAG, "AppOpenAd close " + adUnitId);
            callback.onAdDismissedFullScreenContent();
        });
    }

    /** Answer of AppOpenAd.load; subclasses override what they need. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
