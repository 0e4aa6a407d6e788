// Stand-in for AppLovin MAX's MaxAdView: a plain FrameLayout that fills any non-empty unit id.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * MAX banner or MREC view. loadAd answers on the main looper: loaded for a non-empty unit id, else
 * load failed with code 204 (no fill).
 */
public class MaxAdView extends FrameLayout {
    private static final String TAG = "AppLovin";

    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private String placement;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "MaxAdView load " + adUnitId + " " + adFormat + " placement " + placement);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.i(TAG, "MaxAdView fail " + adUnitId + ": 204 no fill");
                listener.onAdLoadFailed(adUnitId, 204);
            } else {
                Log.i(TAG, "MaxAdView fill " + adUnitId);
                listener.onAdLoaded(new MaxAd());
            }
        });
    }
}
