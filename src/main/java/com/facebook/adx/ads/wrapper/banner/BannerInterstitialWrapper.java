/*
 * Adapts the banner interstitial screen to AdWrapper. There is nothing to fetch, so loadAd reports
 * loaded at once and isAdLoaded is always true. showAd logs request success, open and impression,
 * registers itself on the activity's static field, then starts that activity. The activity's
 * destruction calls onDestroy, which reports the close.
 */
package com.facebook.adx.ads.wrapper.banner;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

public class BannerInterstitialWrapper implements AdWrapper {
    private Context context;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    public BannerInterstitialWrapper(Context context, AdListener adListener, From from, String placement) {
        this.context = context;
        this.adListener = adListener;
        // Events are tagged as a full-screen banner ad with the given source and placement.
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.BANNER, AdsType.FULL, from, placement);
    }

    public void loadAd() {
        this.adListener.onAdLoaded();
    }

    public void showAd() {
        this.logAdsEvent.logRequestSuccess();
        this.logAdsEvent.logOpen();
        this.logAdsEvent.logImpression();
        BannerInterstitialActivity.wrapper = this;
        BannerInterstitialActivity.launch(this.context);
    }

    public boolean isAdLoaded() {
        return true;
    }

    /**
     * Closing is reported here, called when the banner screen is destroyed.
     */
    public void onDestroy() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
