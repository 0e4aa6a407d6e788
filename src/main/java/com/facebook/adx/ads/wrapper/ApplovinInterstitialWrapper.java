package com.facebook.adx.ads.wrapper;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;

/**
 * Wraps an AppLovin MaxInterstitialAd, shown under the given placement. The context must be an
 * Activity, because the constructor casts it. Each callback goes to the caller's adListener when it
 * is not null, and also to LogAdsEvent.
 */
public class ApplovinInterstitialWrapper implements AdWrapper {

    private AdListener adListener;
    private MaxInterstitialAd interstitialAd;
    private LogAdsEvent logAdsEvent;
    private String placement;

    public ApplovinInterstitialWrapper(Context context, final AdListener adListener, String unitId, String placement) {
        this.adListener = adListener;
        this.placement = placement;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.APPLOVIN, AdsType.FULL, From.INAPP, unitId);
        this.interstitialAd = new MaxInterstitialAd(unitId, (Activity) context);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdLoaded();

                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                if (adListener != null)
                    adListener.onAdError("APPLOVIN: error " + errorCode + " - " + adUnitId);

                logAdsEvent.logError(errorCode);
            }

            // Displaying is logged as an impression, as the AdMob wrapper logs its open.
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdOpened();

                logAdsEvent.logImpression();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdClosed();

                logAdsEvent.logClose();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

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
        // logOpen is recorded right after showAd whether or not the ad was ready, as in
        // AdmobInterstitialWrapper.
        interstitialAd.showAd(placement);
        logAdsEvent.logOpen();
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd.isReady();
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
