/*
 * Adapts the web interstitial screen to AdWrapper. loadAd reports loaded at once and isAdLoaded is
 * always true. showAd logs open and impression, stores itself on WebInterstitialActivity's static
 * field and launches it with the url. onDestroy reports the close.
 */
package com.facebook.adx.ads.wrapper.web;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

public class WebInterstitialWrapper implements AdWrapper {
    private AdListener adListener;
    private Context context;
    private LogAdsEvent logAdsEvent;
    private String url;

    public WebInterstitialWrapper(Context context, AdListener adListener, String url, From from, String placement) {
        this.context = context;
        this.url = url;
        this.adListener = adListener;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.WEB, AdsType.FULL, from, placement);
    }

    public void loadAd() {
        this.adListener.onAdLoaded();
    }

    public void showAd() {
        // Unlike the banner and native wrappers, this one logs no request success event.
        this.logAdsEvent.logOpen();
        this.logAdsEvent.logImpression();
        WebInterstitialActivity.wrapper = this;
        WebInterstitialActivity.launch(this.context, this.url);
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
