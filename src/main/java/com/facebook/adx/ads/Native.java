/*
 * Fills a placement with a native ad chosen from a waterfall of networks that is set remotely, and
 * falls back to a banner when every network fails. parseConfig reads the placement's JSON (or the
 * default native config), checks its status and targeting, and adds one NativeWrapper per listed
 * network to adWrapperManager, with this view as their listener. loadAd starts the current wrapper
 * and attaches its view. Each onAdError moves to the next wrapper, and the last one falls back to
 * a banner or reports the error. The layout and listener must be set before loadAd, because
 * wrappers take mAdView when they are created.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Native extends FrameLayout implements AdListener {

    private AdWrapperManager<NativeWrapper> adWrapperManager;
    private String placementName;
    private BaseAdListener adListener;
    private BaseAdView mAdView;
    private AppConfig appConfig;
    /**
     * Set only when config parsing throws; loadAd then reports failure instead of running the
     * waterfall.
     */
    private boolean errorAds = false;
    private AdConfig config;
    /**
     * When true, an exhausted waterfall puts a "banner" placement in this view instead of
     * reporting an error.
     */
    private boolean loadBanner = true;

    public Native(Context context) {
        super(context);
        adWrapperManager = new AdWrapperManager<>();
        appConfig = AppConfig.getInstance(getContext());
        parseConfig();
    }

    public Native(Context context, AttributeSet attrs) {
        super(context, attrs);
        adWrapperManager = new AdWrapperManager<>();
        appConfig = AppConfig.getInstance(getContext());
        // From XML, the placement name is taken from the view's tag, which must be a String.
        placementName = (String) getTag();
    }

    public Native(Context context, String placementName) {
        super(context);
        adWrapperManager = new AdWrapperManager<>();
        this.placementName = placementName;
        appConfig = AppConfig.getInstance(getContext());
    }

    public Native(Context context, String placementName, BaseAdView layout) {
        super(context);
        adWrapperManager = new AdWrapperManager<>();
        this.placementName = placementName;
        this.mAdView = layout;
        appConfig = AppConfig.getInstance(getContext());
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Runs each time drawable state is built, so a later remove-ads setting also empties and
        // hides an ad view that is already shown.
        if (appConfig.isRemoveAds()) {
            removeAllViews();
            setVisibility(GONE);
        }
        return super.onCreateDrawableState(extraSpace);
    }

    public void setLayout(BaseAdView layout) {
        this.mAdView = layout;
    }

    public void setErrorToBanner(boolean loadBanner) {
        this.loadBanner = loadBanner;
    }


    private void parseConfig() {
        if (appConfig.isRemoveAds() || !NetworkUtils.isOnline(getContext())) {
            setVisibility(GONE);
            return;
        }

        // The per-placement key "ad_<placement>" wins; the default native config applies only when
        // it is not stored.
        String pconfig = appConfig.getString("ad_" + placementName, appConfig.getConfigNativeAd());
        try {
            JSONObject globalConfig = new JSONObject(pconfig);
            // A status of 0 returns without adding wrappers or setting errorAds, so loadAd finds
            // no current ad and takes the error path.
            if (globalConfig.has("status") && globalConfig.getInt("status") == 0) {
                LogUtils.log("MON", "PLACEMENT " + placementName + " DISABLE FROM SERVER");
                return;
            }
            // check Target
            if (!AdUtils.checkTarget(getContext(), globalConfig, placementName)) return;
            config = new AdConfig().parseData(globalConfig);
            // Entries are added in array order, and that order is the sequence onAdError steps
            // through.
            JSONArray jsonArray = AdUtils.getNetworkList(getContext(), placementName, pconfig);
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String adNetworkName = jsonObject.getString("network");
                    String unitId = jsonObject.getString("id");
                    AdNetwork adNetwork = AdNetwork.getAdNetwork(adNetworkName);
                    // Each wrapper gets this view as its listener, plus the config and mAdView as
                    // they are at parse time.
                    NativeWrapper ad = AdNetwork.createNativeWrapper(getContext(), adNetwork, unitId, this, config, mAdView);
                    adWrapperManager.add(ad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorAds = true;
        }

    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        parseConfig();
        // Without a listener a parse error is not reported here, and loading carries on with
        // whatever wrappers exist.
        if (errorAds && adListener != null) {
            adListener.onAdError("");
            return;
        }

        NativeWrapper ad = adWrapperManager.currentAd();
        if (ad != null) {
            ad.loadAd();
            removeAllViews();
            // The assignment keeps mAdView on the attached view, so onAdLoaded stops the loading
            // state of the ad that actually loaded.
            addView(mAdView = (BaseAdView) ad.getAdView());
        } else {
            // With no wrappers this reaches the empty-waterfall branch of onAdError, which reports
            // to the listener.
            onAdError("");
            removeAllViews();
        }

    }


    @Override
    public void onAdLoaded() {
        // mAdView must be non-null here; loadAd and onAdError set it before any wrapper can call
        // back.
        mAdView.stopLoading();
    }

    @Override
    public void onAdError(String message) {
        LogUtils.log(message);
        // Waterfall step: each error loads the next wrapper, whose view replaces the failed one's
        // as loadAd attaches it.
        if (adWrapperManager.hasNext()) {
            NativeWrapper ad = adWrapperManager.nextAd();
            ad.loadAd();
            removeAllViews();
            addView(mAdView = (BaseAdView) ad.getAdView());
        } else {
            removeAllViews();
            // An empty waterfall (placement off or untargeted, ads removed, offline) has no banner to fall back on.
            if (loadBanner && adWrapperManager.currentAd() != null) {
                LogUtils.log("Native " + placementName + " Load error => Banner Ads");
                // The fallback banner always uses the "banner" placement but takes this native
                // placement's parsed config, and it reports straight to the caller's listener.
                Banner banner = new Banner(getContext(), "banner");
                banner.setConfig(config);
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                banner.setBaseAdListener(adListener);
                addView(banner);
                banner.loadAd();
            } else {
                if (adListener != null) {
                    adListener.onAdError("");
                }
            }
        }
    }

    @Override
    public void onAdOpened() {
        if (adListener != null) {
            // The caller is told the ad loaded when the wrapper reports it opened, not on
            // onAdLoaded.
            adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdClosed() {

    }
}
