/*
 * Wraps an AppLovin MAX banner or MREC view behind the BannerAdWrapper interface. The constructor
 * picks the format and height from AdConfig, sizes the view, sets its placement and attaches a
 * listener. That listener forwards load success and failure to the caller and logs impressions,
 * clicks, errors and successful requests. loadAd starts the request and logs the load.
 */
package com.facebook.adx.ads.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.Convert;

public class ApplovinBannerWrapper implements BannerAdWrapper {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private AdSize adsize;
    private LogAdsEvent logAdsEvent;
    private int adHeight = 0;
    private MaxAdView adView;

    public ApplovinBannerWrapper(Context context, String unitId, final AdListener adListener, AdConfig adConfig, String appLovinPlacement) {
        this.context = context;

        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.APPLOVIN, AdsType.BANNER, From.INAPP, unitId);
        MaxAdFormat maxAdFormat = MaxAdFormat.BANNER;

        // Only a positive configured height is taken; zero or a negative value leaves adHeight at
        // 0, so the defaults below apply.
        if (adConfig.getAdHeight() > 0) {
            adHeight = adConfig.getAdHeight();
        }

        // adHeight is kept in dp; it is converted to pixels when the layout params are set
        if (adConfig.getAdSize() == AdSize.BANNER ||
                adConfig.getAdSize() == AdSize.MEDIUM ||
                adConfig.getAdSize() == AdSize.LARGER) {
            // BANNER, MEDIUM and LARGER all use the MREC format. For example, MEDIUM with no
            // configured height gives MREC at 250 dp.
            maxAdFormat = MaxAdFormat.MREC;
            if (adHeight <= 0) {
                adHeight = 250;
            }
        } else {
            if (adHeight <= 0) {
                // Every other size, including SMALL, stays in BANNER format with a default of 50
                // dp.
                adHeight = 50;
            }
        }

        // The context is cast to Activity, so this wrapper must be built from an Activity.
        this.adView = new MaxAdView(unitId, maxAdFormat, (Activity) context);

        // After the defaults above adHeight is always positive, so the view always gets full width
        // and the converted pixel height.
        if (adHeight > 0) {
            RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Convert.dpToPx(context, adHeight));
            adView.setLayoutParams(rellp);
        }

        // The placement is passed to MAX as given, before any load.
        adView.setPlacement(appLovinPlacement);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Only load success and failure reach the caller's AdListener. Display, click and
                // error events are logged, while hide, expand, collapse and display failures are
                // ignored.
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

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logAdsEvent.logImpression();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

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
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {

        // The load is logged right after the request starts.
        this.adView.loadAd();
        logAdsEvent.logLoad();
    }
}
