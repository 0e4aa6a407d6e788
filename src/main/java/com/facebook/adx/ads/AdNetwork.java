/*
 * Names each supported ad source and turns a source name plus a placement id into the matching
 * interstitial, banner or native wrapper. getAdNetwork maps a host-supplied name to a constant by
 * comparing it with each constant's toString text. The three factory methods test that constant in
 * turn and fall back to a native-based wrapper for anything they don't handle. Two branches also
 * require a specific SDK class at runtime, so a missing SDK silently downgrades to the fallback
 * rather than failing.
 */
package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.ads.wrapper.AdmobBannerWrapper;
import com.facebook.adx.ads.wrapper.AdmobInterstitialWrapper;
import com.facebook.adx.ads.wrapper.AdmobNativeWrapper;
import com.facebook.adx.ads.wrapper.ApplovinBannerWrapper;
import com.facebook.adx.ads.wrapper.ApplovinInterstitialWrapper;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.ads.wrapper.FacebookBannerWrapper;
import com.facebook.adx.ads.wrapper.FacebookInterstitialWrapper;
import com.facebook.adx.ads.wrapper.FacebookNativeWrapper;
import com.facebook.adx.ads.wrapper.MonNativeWrapper;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.ads.wrapper.WebNativeWrapper;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialWrapper;
import com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialWrapper;
import com.facebook.adx.ads.wrapper.web.BannerWebViewWrapper;
import com.facebook.adx.ads.wrapper.web.WebInterstitialWrapper;

/**
 * Ad Network Enum.
 */
public enum AdNetwork {
    /**
     * Each toString result is the key getAdNetwork matches against, so changing one changes which
     * input names resolve to that constant.
     */
    FB {
        @Override
        public String toString() {
            return "facebook";
        }
    },
    ADX {
        @Override
        public String toString() {
            return "admob";
        }
    },
    WEB {
        @Override
        public String toString() {
            return "web";
        }
    },
    UNITY {
        @Override
        public String toString() {
            return "unity";
        }
    },
    APPLOVIN {
        @Override
        public String toString() {
            return "applovin";
        }
    },
    VUNGLE {
        @Override
        public String toString() {
            return "vungle";
        }
    },
    AMAZON {
        @Override
        public String toString() {
            return "amazon";
        }
    },
    BANNER {
        @Override
        public String toString() {
            return "banner";
        }
    },
    NATIVE {
        @Override
        public String toString() {
            return "native";
        }
    },
    /**
     * Resolved from the name "default". No factory method tests for it, so it always reaches each
     * factory's fallback wrapper.
     */
    MY {
        @Override
        public String toString() {
            return "default";
        }
    };

    /**
     * Get ad network with corresponding ad network name
     *
     * @param name an ad network type name, this name is from host side
     * @return corresponding ad network enum value
     */
    public static AdNetwork getAdNetwork(String name) {
        // Both prefixes are removed wherever they occur in the name, and the rest must equal a
        // toString value exactly; e.g. the second prefix followed by "admob" reduces to "admob"
        // and returns ADX. An unknown or differently cased name returns null, and a null name
        // throws NullPointerException.
        name = name.replace("com.appsflyer.adf.", "");
        name = name.replace("com.appsflyer.adx.", "");
        for (AdNetwork adNetwork : AdNetwork.values()) {
            if (name.equals(adNetwork.toString())) {
                return adNetwork;
            }
        }
        return null;
    }

    /**
     * Checks networks in a fixed order. UNITY, VUNGLE, AMAZON, NATIVE, MY and a null network all
     * fall back to NativeInterstitialWrapper.
     */
    public static AdWrapper createInterstitialWrapper(
            Context mContext, AdNetwork adNetwork, String placementId, AdListener mAdsListener, String mPlacement) {
        if (adNetwork == AdNetwork.FB) {
            return new FacebookInterstitialWrapper(mContext,
                    mAdsListener,
                    placementId,
                    From.INAPP
            );
        }

        if (adNetwork == AdNetwork.ADX) {
            return new AdmobInterstitialWrapper(mContext,
                    mAdsListener,
                    placementId,
                    From.INAPP
            );
        }

        // If the interstitial SDK class can't be found, APPLOVIN drops through to the fallback
        // below instead of building a wrapper that would need that class.
        if (adNetwork == AdNetwork.APPLOVIN && BaseAdsSdk.hasClass("com.applovin.mediation.ads.MaxInterstitialAd")) {
            return new ApplovinInterstitialWrapper(mContext,
                    mAdsListener, placementId, mPlacement);
        }

        if (adNetwork == AdNetwork.WEB) {
            return new WebInterstitialWrapper(mContext,
                    mAdsListener, placementId, From.INAPP, placementId);
        }
        if (adNetwork == AdNetwork.BANNER) {
            return new BannerInterstitialWrapper(mContext,
                    mAdsListener,From.INAPP, placementId);
        }
        return new NativeInterstitialWrapper(mContext,
                mAdsListener,From.INAPP, placementId);
    }

    /**
     * Any unmatched network gets a MonNativeWrapper built with a null BaseAdView. This includes
     * BANNER, NATIVE, and APPLOVIN when its view class is absent.
     */
    public static BannerAdWrapper createBannerWrapper(
            Context mContext, AdNetwork adNetwork, String placementId, AdListener mAdsListener, AdConfig adConfig, String mPlacement) {
        if (adNetwork == AdNetwork.FB) {
            return new FacebookBannerWrapper(mContext,
                    mAdsListener,
                    placementId,
                    adConfig);
        }
        if (adNetwork == AdNetwork.ADX) {
            return new AdmobBannerWrapper(mContext,
                    placementId,
                    mAdsListener,
                    adConfig);
        }
        if (adNetwork == AdNetwork.APPLOVIN && BaseAdsSdk.hasClass("com.applovin.mediation.ads.MaxAdView")) {
            return new ApplovinBannerWrapper(mContext,
                    placementId,
                    mAdsListener,
                    adConfig , mPlacement);
        }
        if (adNetwork == AdNetwork.WEB) {
            return new BannerWebViewWrapper(mContext, placementId, mAdsListener);
        }
        return new MonNativeWrapper(mContext,
                placementId,
                mAdsListener,
                adConfig, null);
    }

    /**
     * Only FB, WEB and ADX get dedicated wrappers. Every other network, APPLOVIN included, uses
     * MonNativeWrapper with the given BaseAdView.
     */
    public static NativeWrapper createNativeWrapper(
            Context mContext, AdNetwork adNetwork, String placementId, AdListener mAdsListener, AdConfig adConfig, BaseAdView baseAdView) {

        if (adNetwork == AdNetwork.FB) {
            return new FacebookNativeWrapper(mContext,
                    placementId,
                    mAdsListener,
                    adConfig, baseAdView);
        }

        if (adNetwork == AdNetwork.WEB) {
            return new WebNativeWrapper(mContext,
                    placementId,
                    mAdsListener,
                    adConfig, baseAdView);
        }

        if (adNetwork == AdNetwork.ADX) {
            return new AdmobNativeWrapper(mContext,
                    placementId,
                    mAdsListener,
                    adConfig, baseAdView);
        }
        return new MonNativeWrapper(mContext,
                placementId,
                mAdsListener,
                adConfig, baseAdView);

    }
}
