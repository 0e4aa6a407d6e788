/*
 * Wraps an AdMob banner view behind the BannerAdWrapper interface and reports its load, failure,
 * open and close events to a LogAdsEvent logger. The constructor does all setup: it chooses the ad
 * unit, sizes the AdView from the AdConfig and attaches a listener that forwards load results to
 * the caller's AdListener. loadAd builds a request, adding location and keywords when
 * AdsUtils.checkPermission allows, and starts loading. Callers place the view returned by
 * getAdView in their layout; results arrive later through the listener.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.google.android.gms.ads.AdView;

public class AdmobBannerWrapper implements BannerAdWrapper {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    private AdSize adsize;
    private LogAdsEvent logAdsEvent;
    private int adHeight = 0;
    private AdView adView;

    public AdmobBannerWrapper(Context context, String admobAdUnit, final AdListener adListener, AdConfig adConfig) {
        this.context = context;

        // When ToolUtils.checkInstallSource returns false, the given unit is replaced by a fixed
        // unit id. The logger and the AdView are both built after this step, so they use the
        // replacement.
        if (!ToolUtils.checkInstallSource(context)) {
            admobAdUnit = "ca-app-pub-3940256099942544/6300978111";
            LogUtils.log("Show Test Unit: " + admobAdUnit);
        }

        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.BANNER, From.INAPP, admobAdUnit);

        this.adView = new AdView(context);
        adView.setAdUnitId(admobAdUnit);
        // The project's AdSize from the config is mapped to the Google SDK size through
        // getAdmobAdsize.
        adView.setAdSize(getAdmobAdsize(adConfig.getAdSize()));
        // The listener is an anonymous class, so it needs a final copy of the unit id, which may
        // have been reassigned above.
        final String finalAdMobUnit = admobAdUnit;

        // Only the load result reaches the caller's AdListener. Opens and closes are logged but
        // not forwarded, and leaving the application is neither forwarded nor logged.
        this.adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adListener != null)
                    adListener.onAdLoaded();
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (adListener != null)
                    adListener.onAdError("ADMOB: error " + errorCode + " - " + finalAdMobUnit);
                Log.wtf(TAG, "onAdFailedToLoad Code: " + errorCode + " - " + finalAdMobUnit);
                logAdsEvent.logError(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                logAdsEvent.logClose();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // An opened banner is logged as a click, not as an open.
                logAdsEvent.logClick();
            }
        });
    }

    /**
     * SMALL gets a banner as wide as the screen. Every other size, including null, gets a fixed
     * 300x250 medium rectangle.
     */
    private com.google.android.gms.ads.AdSize getAdmobAdsize(AdSize adsize) {
        if (adsize == AdSize.SMALL) {
            return getAdSize();
        } else{
            return com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        }
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is converted from pixels to dp, because the SDK expects dp. For example, 1080
        // px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        // The adaptive size for the current orientation is used only when ToolUtils finds that
        // method on the SDK's AdSize class; otherwise the fixed standard BANNER size is used.
        if (ToolUtils.checkMethodExists(com.google.android.gms.ads.AdSize.class, "getCurrentOrientationBannerAdSizeWithWidth")) {
            return com.google.android.gms.ads.AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
        } else {
            return com.google.android.gms.ads.AdSize.BANNER;
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {

        com.google.android.gms.ads.AdRequest.Builder adRequest = new com.google.android.gms.ads.AdRequest.Builder();
        try {

            // Location and keywords are added only when AdsUtils.checkPermission passes. Otherwise
            // the request goes out without targeting.
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                String locationProvider = LocationManager.NETWORK_PROVIDER;
                Location lastKnownLocation = lm.getLastKnownLocation(locationProvider);
                adRequest.setLocation(lastKnownLocation);
                if(!AppConfig.getInstance(context).getString("keyword", null).isEmpty()) {
                    String keyword = AppConfig.getInstance(context).getString("keyword", null);

                    if(keyword.contains(",")) {

                        // A comma-separated value gives one keyword per item, and items are not
                        // trimmed. For example, "a, b" adds "a" and " b".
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
            // Any exception while adding targeting is only printed. The request below is still
            // sent with whatever had already been added to the builder.
            e.printStackTrace();
        }

        this.adView.loadAd(adRequest.build());


        // The load is logged right after the request is handed to the SDK, before any result
        // arrives.
        logAdsEvent.logLoad();
    }
}
