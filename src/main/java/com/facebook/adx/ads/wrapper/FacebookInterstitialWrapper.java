package com.facebook.adx.ads.wrapper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;

/**
 * Wraps an Audience Network InterstitialAd. Each callback goes to the caller's adListener when it
 * is not null, and also to LogAdsEvent.
 */
public class FacebookInterstitialWrapper implements AdWrapper {

    private AdListener adListener;
    private InterstitialAd interstitialAd;
    private LogAdsEvent logAdsEvent;

    public FacebookInterstitialWrapper(Context context, final AdListener adListener, final String placementId, From from) {
        this.adListener = adListener;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.FULL, from, placementId);
        this.interstitialAd = new InterstitialAd(context, placementId);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (adListener != null)
                    adListener.onAdLoaded();

                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (adListener != null)
                    adListener.onAdError("FACEBOOK: error " + adError.getErrorCode() + " - " + placementId);

                logAdsEvent.logError(adError.getErrorCode());
            }

            // Displaying is logged as an impression, as the AdMob wrapper logs its open.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (adListener != null)
                    adListener.onAdOpened();

                logAdsEvent.logImpression();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (adListener != null)
                    adListener.onAdClosed();

                logAdsEvent.logClose();
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void loadAd() {
        interstitialAd.loadAd();
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        // logOpen is recorded right after show whether or not the ad was loaded, as in
        // AdmobInterstitialWrapper.
        interstitialAd.show();
        logAdsEvent.logOpen();
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd.isAdLoaded();
    }

    /**
     * As in AdmobInterstitialWrapper, this only reports a close to the caller.
     */
    @Override
    public void onDestroy() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
