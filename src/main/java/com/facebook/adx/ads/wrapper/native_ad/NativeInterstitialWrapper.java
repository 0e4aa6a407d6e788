/*
 * Adapts the native interstitial screen to AdWrapper. loadAd reports loaded at once and isAdLoaded
 * is always true, because the Native view loads only after the screen opens. showAd logs its
 * events, stores itself on the activity's static field and starts the activity with the ad unit id
 * as the placement; the activity's destruction then calls onDestroy to report the close.
 */
package com.facebook.adx.ads.wrapper.native_ad;

import android.content.Context;
import android.content.Intent;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

public class NativeInterstitialWrapper implements AdWrapper {
    private String adUnitId;
    private Context context;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    public NativeInterstitialWrapper(Context context, AdListener adListener, From from, String adUnitId) {
        this.context = context;
        this.adListener = adListener;
        this.adUnitId = adUnitId;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.NATIVE, AdsType.FULL, from, adUnitId);
    }

    public void loadAd() {
        this.adListener.onAdLoaded();
    }

    public void showAd() {
        this.logAdsEvent.logRequestSuccess();
        this.logAdsEvent.logOpen();
        this.logAdsEvent.logImpression();
        NativeInterstitialActivity.wrapper = this;
        // The intent is built here instead of through the activity's launch helper because the
        // placement extra has to be attached.
        Intent i = new Intent(this.context, NativeInterstitialActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("placement", this.adUnitId);
        this.context.startActivity(i);
    }

    public boolean isAdLoaded() {
        return true;
    }

    public void onDestroy() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
