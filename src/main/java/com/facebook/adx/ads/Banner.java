/*
 * Banner is a FrameLayout that picks a placement config, turns its network list into wrappers and
 * shows whichever wrapper is being tried. build reads the "ad_<placement>" entry or the global
 * banner config, drops out when ads are removed, the status is 0 or the target check fails, and
 * merges any AdConfig from setConfig. loadAd calls build once if it has not run, then loads the
 * current wrapper. Wrapper errors come back through onAdError, which moves the waterfall on. Other
 * events go straight to the app's BaseAdListener. setConfig has effect only if it is called before
 * build.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner view that tries each configured network in order, showing the view of the one being
 * tried.
 */
public class Banner extends FrameLayout implements AdListener {

    private AdWrapperManager<BannerAdWrapper> adWrapperManager;
    private String placementName;
    private BaseAdListener adListener;
    private AppConfig appConfig;
    private AdConfig config;
    /**
     * Set at the start of build, so a build that returns early or throws is never retried by
     * loadAd.
     */
    private boolean built = false;

    public Banner(Context context) {
        this(context, "banner");
    }

    /**
     * A per-placement entry "ad_<placement>" takes precedence over the global banner config.
     */
    public Banner(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
        adWrapperManager = new AdWrapperManager<>();
        appConfig = AppConfig.getInstance(context);
    }

    /**
     * Display options laid over the placement's own before build.
     */
    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public void setBaseAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void build() {
        built = true;
        // No wrapper is added, so a later loadAd reports "No ad" to the listener.
        if (appConfig.isRemoveAds()) {
            setVisibility(GONE);
            return;
        }
        String pconfig = appConfig.getString("ad_" + placementName, appConfig.getConfigBannerAd());
        try {
            JSONObject globalConfig = new JSONObject(pconfig);
            // A missing "status" key leaves the placement on; only the value 0 turns it off.
            if (globalConfig.has("status") && globalConfig.getInt("status") == 0) {
                LogUtils.log("MON", "PLACEMENT " + placementName + " DISABLE FROM SERVER");
                setVisibility(GONE);
                return;
            }
            // Returns without hiding the view and with no wrappers, so loadAd reports an error.
            if (!AdUtils.checkTarget(getContext(), globalConfig, placementName)) return;
            AdConfig adConfig = new AdConfig().parseData(globalConfig);
            if (config != null) {
                // The wrappers below get the merged adConfig, so a setConfig call made after build
                // does not reach them.
                adConfig.mapData(adConfig, config);
            }
            // Reads the raw pconfig string again rather than globalConfig; array order is the
            // waterfall order.
            JSONArray jsonArray = AdUtils.getNetworkList(getContext(), placementName, pconfig);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing "network" or "id" key throws a JSONException, and the wrappers
                    // added before that entry are kept.
                    AdNetwork adNetwork = AdNetwork.getAdNetwork(jsonObject.getString("network"));
                    adWrapperManager.add(AdNetwork.createBannerWrapper(getContext(), adNetwork,
                            jsonObject.getString("id"), this, adConfig, placementName));
                }
            }
        } catch (Exception e) {
            // Any exception ends the build with the wrappers made so far, and built stays true.
            e.printStackTrace();
        }
    }

    public void loadAd() {
        if (!built) {
            build();
        }
        // Once the waterfall has run out, current stays on the last wrapper, so a later loadAd
        // retries only that one.
        BannerAdWrapper ad = adWrapperManager.currentAd();
        if (ad == null) {
            // With an empty waterfall, hasNext is false (0 + 1 < 0), so this message goes straight
            // to the listener.
            onAdError("No ad for placement " + placementName);
            return;
        }
        loadWrapper(ad);
    }

    /**
     * The wrapper's view becomes this banner's only child before it loads.
     */
    private void loadWrapper(BannerAdWrapper ad) {
        removeAllViews();
        View adView = ad.getAdView();
        // addView throws IllegalStateException for a child that already has a parent, so the view
        // is detached first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView);
        ad.loadAd();
    }

    @Override
    public void onAdLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * Waterfall step: each error loads the next wrapper; the listener hears only the last one.
     */
    @Override
    public void onAdError(String message) {
        LogUtils.log(message);
        // With 3 wrappers: an error at 0 loads 1, an error at 1 loads 2, and an error at 2 fails 3
        // < 3, so the listener hears it.
        if (adWrapperManager.hasNext()) {
            loadWrapper(adWrapperManager.nextAd());
        } else {
            // Clears the last failed wrapper's view, which leaves the banner empty.
            removeAllViews();
            if (adListener != null) {
                adListener.onAdError(message);
            }
        }
    }

    @Override
    public void onAdOpened() {
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

    @Override
    public void onAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
