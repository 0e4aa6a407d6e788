/*
 * Wraps an AdMob interstitial behind the AdWrapper interface; the wrapper is itself the SDK
 * listener, so ad events arrive in its overridden callbacks. The constructor chooses the unit id
 * and registers the wrapper as listener. loadAd sends a request with optional location and
 * keywords, isAdLoaded tells the caller when showAd can be used, and each callback both forwards
 * to the caller's AdListener and logs to LogAdsEvent. The leftApplication flag links
 * onAdLeftApplication and onAdClosed, so the caller hears only one close for each showing.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialWrapper extends AdListener implements AdWrapper {

    private final String TAG = getClass().getSimpleName();

    private Context context;
    private com.facebook.adx.ads.AdListener adListener;
    private InterstitialAd interstitialAd;
    private LogAdsEvent logAdsEvent;
    private String adUnitId;
    /**
     * Set when the user leaves the app from the ad and cleared by the next onAdClosed.
     */
    private boolean leftApplication;

    public AdmobInterstitialWrapper(Context context, com.facebook.adx.ads.AdListener adListener, String admobAdUnit, From from) {
        this.context = context;
        this.adListener = adListener;
        this.interstitialAd = new InterstitialAd(context);
        LogUtils.log(admobAdUnit);
        // When ToolUtils.checkInstallSource returns false, the unit id is replaced by a fixed unit
        // id before the ad, the stored id and the logger are set up.
        if (!ToolUtils.checkInstallSource(context)) {
            admobAdUnit = "ca-app-pub-3940256099942544/1033173712";
            LogUtils.log("Show Test Unit: " + admobAdUnit);
        }

        this.interstitialAd.setAdUnitId(admobAdUnit);
        // The SDK calls back into this wrapper's overrides of AdListener.
        this.interstitialAd.setAdListener(this);
        // Kept so that error messages name the unit that was actually requested.
        this.adUnitId = admobAdUnit;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.FULL, from, admobAdUnit);

    }

    @Override
    public void loadAd() {

        AdRequest.Builder adRequest = new AdRequest.Builder();

        try {

            // Targeting is added only when AdsUtils.checkPermission passes. A comma-separated
            // keyword value is split into separate keywords with no trimming.
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                String locationProvider = LocationManager.NETWORK_PROVIDER;
                Location lastKnownLocation = lm.getLastKnownLocation(locationProvider);
                adRequest.setLocation(lastKnownLocation);
                if(!AppConfig.getInstance(context).getString("keyword", null).isEmpty()) {
                    String keyword = AppConfig.getInstance(context).getString("keyword", null);

                    if(keyword.contains(",")) {

                        String[] items = keyword.split(",");
                        for (String item : items) {
                            adRequest.addKeyword(item);
                        }
                    } else {
                        adRequest.addKeyword(keyword);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions while adding targeting are printed, and the request is still sent below.
            e.printStackTrace();
        }
        interstitialAd.loadAd(adRequest.build());

        logAdsEvent.logLoad();
        Log.wtf("showFull","loadAd "+TAG);
        LogUtils.log("G - LoadAds");
    }

    @Override
    public void showAd() {
        interstitialAd.show();
        // The open is logged as soon as show is called. The impression is logged later, in
        // onAdOpened.
        logAdsEvent.logOpen();
        LogUtils.log("G - ShowAds ");
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void onDestroy() {

        // Destroying the wrapper only tells the caller the ad closed; the SDK ad is not released
        // here.
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        LogUtils.log("G " + errorCode);

        if (adListener != null) {
            adListener.onAdError("ADMOB: error " + errorCode + " - " + adUnitId);
        }

        logAdsEvent.logError(errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.wtf("showFull",TAG + " onAdLoaded " +adUnitId);
        if (adListener != null) {

            adListener.onAdLoaded();
        }

        logAdsEvent.logRequestSuccess();
        LogUtils.log("G - onAdLoaded");
    }

    /**
     * Leaving the app is reported to the caller as a close but logged as a click. The ad's own
     * close that follows is then not reported again.
     */
    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        leftApplication = true;
        if (adListener != null) {
            adListener.onAdClosed();
        }

        logAdsEvent.logClick();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // A close that follows leaving the application is not forwarded, because
        // onAdLeftApplication already reported it. Resetting the flag afterwards lets the next
        // showing report its own close.
        if (adListener != null && !leftApplication) {
            adListener.onAdClosed();
        }
        leftApplication = false;

        logAdsEvent.logClose();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // Opening is forwarded as onAdOpened and logged as an impression.
        if (adListener != null) {
            adListener.onAdOpened();
        }

        logAdsEvent.logImpression();
    }
}
