/*
 * Loads a Unity Ads full-screen ad for one placement and shows it as soon as it loads, reporting
 * to AdListener and LogAdsEvent. The constructor registers a listener with the static UnityAds
 * class for ready, finish and error events. loadAd requests the placement with its own callback,
 * which reports the load and then calls DisplayRewardedVideoAd. onDestroy is the only place that
 * listener is removed.
 */
package com.facebook.adx.ads.wrapper;

import android.app.Activity;
import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;

public class UnityInterstitialWrapper implements AdWrapper {
    private AdListener adListener;
    private Context context;
    private String placement;
    private LogAdsEvent logAdsEvent;
    private IUnityAdsListener unityAdsListener;

    public UnityInterstitialWrapper(Context context, AdListener adListener, String id, From from) {
        this.context = context;
        this.adListener = adListener;
        this.placement = id;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.UNITY, AdsType.FULL, from, id);
        // The listener is registered on the static UnityAds class until onDestroy, and events for
        // any placement reach it, so each callback keeps to this wrapper's placement.
        unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                // Loaded is reported by the load callback, which also shows the ad.
                if (placement.equals(placementId)) {
                    logAdsEvent.logRequestSuccess();
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // Every finish state, whether completed, skipped or error, is reported as a close.
                if (!placement.equals(placementId)) {
                    return;
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                logAdsEvent.logClose();
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                // adListener must be non-null here.
                adListener.onAdError("UNITY: " + message);
                logAdsEvent.logError();
            }
        };
        UnityAds.addListener(unityAdsListener);

    }

    @Override
    public void loadAd() {
        UnityAds.load(placement, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                adListener.onAdLoaded();
                // The log records an open here because the show attempt follows straight away.
                logAdsEvent.logOpen();
                DisplayRewardedVideoAd();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId) {
                // Only the placement id is available here, so the error text is "UNITY: " followed
                // by that id.
                adListener.onAdError("UNITY: " + placementId);
                logAdsEvent.logError();
            }
        });
    }

    @Override
    public void showAd() {

    }

    public void DisplayRewardedVideoAd() {
        // Shows only when Unity reports the placement ready; otherwise nothing happens and no
        // listener is told. The context must be an Activity for the cast.
        if (UnityAds.isReady(placement)) {
            UnityAds.show((Activity) context,placement);
        }
    }

    @Override
    public void onDestroy() {
        UnityAds.removeListener(unityAdsListener);
    }

    @Override
    public boolean isAdLoaded() {
        // Readiness is asked of UnityMonetization for the same placement.
        return UnityMonetization.isReady(placement);
    }
}
