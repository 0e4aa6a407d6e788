/*
 * Wraps a Unity Ads banner as wide as the screen, passing its events on to the app's AdListener
 * and logging each load. The constructor builds the BannerView and its listener. loadAd only
 * starts the request and records it, and getAdView hands out that same view for the caller to
 * place.
 */
package com.facebook.adx.ads.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBannerWrapper implements BannerAdWrapper {
    private final String TAG = this.getClass().getSimpleName();
    private BannerView adView;
    private AdSize adsize;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public UnityBannerWrapper(Context context, final String adUnitId, final AdListener adListener, AdSize adSize) {
        this.context = context;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.UNITY, AdsType.BANNER, From.INAPP, adUnitId);

        // The screen width in dp is the pixel width divided by density; for example, 1080 px at
        // density 3.0 gives 360 dp, which becomes the banner width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float dpWidth  = outMetrics.widthPixels / density;

        // Height in dp: 250 for MEDIUM, BANNER and LARGER, and 50 for any other size.
        int heightAd = 50;
        if(adSize == AdSize.MEDIUM || adSize == AdSize.BANNER ||adSize == AdSize.LARGER){
            heightAd = 250;
        }
        // The context must be an Activity, or the cast fails; the width in dp is truncated to an
        // int.
        adView = new BannerView((Activity) context,adUnitId,new UnityBannerSize((int) dpWidth,heightAd));
        adView.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onBannerClick(BannerView bannerView) {
                // A click is reported as opened, while leaving the application is reported as
                // closed further down.
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                if (adListener != null) {
                    // The text names the network, the error and the placement, as "UNITY:
                    // <message> - <placement>".
                    adListener.onAdError("UNITY: " + bannerErrorInfo.errorMessage + " - " + bannerView.getPlacementId());
                }
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        // The load event is logged right after the request is issued, not when it succeeds.
        adView.load();
        logAdsEvent.logLoad();
    }
}
