/*
 * FacebookNativeWrapper loads an Audience Network NativeAd and fills the template that
 * NativeWrapper holds, getting its context, unit id, listener and template through the superclass
 * getters. loadAd destroys any earlier NativeAd and creates a fresh one with its own listener. A
 * successful load goes straight to showAd, which fills the text fields, registers the template for
 * interaction, starts any countdown or gradient and then tells the listener the ad loaded. Errors
 * and impressions go to the listener as onAdError and onAdOpened, and each event is also logged.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.view.Countdown;
import com.facebook.adx.ads.view.GradientBackground;

/**
 * Loads an Audience Network native ad and renders it into the BaseAdView template, which is also
 * this wrapper's view.
 */
public class FacebookNativeWrapper extends NativeWrapper {
    private NativeAd nativeAd;
    private LogAdsEvent logAdsEvent;

    public FacebookNativeWrapper(Context context, String placementId, AdListener adListener, AdConfig adConfig, BaseAdView adView) {
        super(context, placementId, adListener, adConfig, adView);
        // One LogAdsEvent is created per wrapper and reused across every reload.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.NATIVE, From.INAPP, placementId);
    }

    /**
     * This requires nativeAd to be loaded. It is called from onAdLoaded.
     */
    @Override
    public void showAd() {
        // As in AdmobNativeWrapper, the load is logged when showing.
        logAdsEvent.logLoad();

        // getAdView returns the same template, so a host such as Banner has already attached it
        // before the load.
        BaseAdView view = getTemplateView();

        // A template may lack any of these views; a null getter just skips that field.
        if (view.getAdTitleView() != null) {
            view.getAdTitleView().setText(nativeAd.getAdHeadline());
        }

        if (view.getAdDescriptionView() != null) {
            view.getAdDescriptionView().setText(nativeAd.getAdBodyText());
        }

        // The action view is cast to Button, so a template with another view type there would
        // throw ClassCastException.
        if (view.getAdActionView() != null) {
            ((Button) view.getAdActionView()).setText(nativeAd.getAdCallToAction());
        }

        if (view.getAdvertiserView() != null) {
            view.getAdvertiserView().setText(nativeAd.getAdvertiserName());
        }

        // Registered after the texts are set, so the filled template is what takes clicks.
        nativeAd.registerViewForInteraction(view);

        if (view instanceof Countdown) {
            ((Countdown) view).startCountdown();
        }

        if (view instanceof GradientBackground) {
            ((GradientBackground) view).setBackgroundGradient(0, 0);
        }

        // Called after filling and registering and before the listener hears onAdLoaded.
        view.stopLoading();

        if (getAdListener() != null) {
            getAdListener().onAdLoaded();
        }
    }

    @Override
    public View getAdView() {
        return getTemplateView();
    }

    @Override
    public void loadAd() {
        final String placementId = getUnitId();
        // Destroys the previous ad before a reload replaces it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(getContext(), placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // A successful load renders at once, so callers never call showAd themselves.
                showAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (getAdListener() != null) {
                    // For a Banner host this error moves the waterfall on to the next network.
                    getAdListener().onAdError("FACEBOOK: error " + adError.getErrorCode() + " - " + placementId);
                }

                logAdsEvent.logError(adError.getErrorCode());
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            // An impression is reported to the caller as onAdOpened, as in AdmobNativeWrapper.
            @Override
            public void onLoggingImpression(Ad ad) {
                if (getAdListener() != null) {
                    getAdListener().onAdOpened();
                }
                logAdsEvent.logImpression();
            }
        });
        // Started after the listener is set, so no callback comes before it is attached.
        nativeAd.loadAd();
    }
}
