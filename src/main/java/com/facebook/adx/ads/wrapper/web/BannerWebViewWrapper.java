/*
 * Holds a BannerWebView set up with the ad unit id and listener at construction. getAdView returns
 * that same view for the caller to place, and loadAd forwards to it.
 */
package com.facebook.adx.ads.wrapper.web;

import android.content.Context;
import android.view.View;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;

public class BannerWebViewWrapper implements BannerAdWrapper {
    private BannerWebView bannerWebView;

    public BannerWebViewWrapper(Context context, String adUnitId, AdListener listener) {
        this.bannerWebView = new BannerWebView(context);
        this.bannerWebView.setAdUnitId(adUnitId);
        this.bannerWebView.setAdListener(listener);
    }

    @Override
    public View getAdView() {
        return this.bannerWebView;
    }

    @Override
    public void loadAd() {
        this.bannerWebView.loadAd();
    }
}
