// Stand-in for AdMob's AdView: a plain FrameLayout that fills any non-empty unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * AdMob banner view. loadAd answers on the main looper: loaded for a non-empty unit id, else
 * failed with code 3 (no fill).
 */
public class AdView extends FrameLayout {
    private static final String TAG = "AdMob";

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "AdView load " + adUnitId + " " + adSize);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TAG, "AdView fail " + adUnitId + ": 3 no fill");
                adListener.onAdFailedToLoad(3);
            } else {
                Log.i(TAG, "AdView fill " + adUnitId);
                adListener.onAdLoaded();
            }
        });
    }
}
