/*
 * Builds an Audience Network banner for a placement and reports on it two ways: to the caller's
 * AdListener, when that is not null, and to LogAdsEvent under the FB network and BANNER type. The
 * banner height comes from the placement's AdSize in its AdConfig. loadAd starts the request, and
 * the view's listener forwards success or failure with its error code. Clicks are only logged, and
 * the impression callback does nothing.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;

/**
 * Wraps an Audience Network AdView as a BannerAdWrapper. The constructor builds the view and
 * attaches its listener, and nothing is requested until loadAd is called.
 */
public class FacebookBannerWrapper implements BannerAdWrapper {

    private LogAdsEvent logAdsEvent;
    private AdView adView;

    public FacebookBannerWrapper(Context context, final AdListener adListener, final String placementId, AdConfig adConfig) {
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.BANNER, From.INAPP, placementId);

        // adConfig must not be null, because its getAdSize is read here.
        this.adView = new AdView(context, placementId, getFacebookAdSize(adConfig.getAdSize()));
        this.adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (adListener != null)
                    adListener.onAdLoaded();
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // For error code 7 the caller gets "FACEBOOK: error 7 - " followed by the
                // placement id.
                if (adListener != null)
                    adListener.onAdError("FACEBOOK: error " + adError.getErrorCode() + " - " + placementId);
                logAdsEvent.logError(adError.getErrorCode());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The click reaches only the log, since AdListener has no click event.
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * As in AdmobBannerWrapper, only SMALL gets the 50 dp banner. Every other size, including
     * null, maps to the 250 dp rectangle.
     */
    private com.facebook.ads.AdSize getFacebookAdSize(AdSize adsize) {
        if (adsize == AdSize.SMALL) {
            return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        } else {
            return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        }
    }

    @Override
    public View getAdView() {
        // Returns the view built in the constructor, the same one on every call and even before
        // loadAd.
        return adView;
    }

    @Override
    public void loadAd() {
        // The load is logged as soon as the request starts, before any success or error comes
        // back.
        this.adView.loadAd();
        logAdsEvent.logLoad();
    }
}
