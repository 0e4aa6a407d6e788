// Stand-in for Unity Ads' BannerView: a plain FrameLayout that fills any non-empty placement id.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Unity banner view. load answers on the main looper: loaded for a non-empty placement id, else
 * failed with a no-fill BannerErrorInfo.
 */
public class BannerView extends FrameLayout {
    private static final String TAG = "UnityAds";

    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i(TAG, "BannerView load " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                Log.i(TAG, "BannerView fail " + placementId + ": no fill");
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill"));
            } else {
                Log.i(TAG, "BannerView fill " + placementId);
                listener.onBannerLoaded(this);
            }
        });
    }

    /** Callbacks of a BannerView. */
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
