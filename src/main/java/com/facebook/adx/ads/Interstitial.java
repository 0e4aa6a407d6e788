/*
 * Interstitial is a full-screen placement with no view of its own. Its constructor reads the
 * config right away: the "ad_<placement>" entry or the global interstitial config, the server
 * status and the target check. It then builds one wrapper per network entry. loadAd loads the
 * current wrapper, and each error reported through onAdError loads the next one. loadAndShow sets
 * a one-shot flag that onAdLoaded uses to show the ad. show does nothing until the current wrapper
 * reports loaded.
 */
package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Full-screen ad that tries each configured network in order until one loads.
 */
public class Interstitial implements AdListener {

    private Context context;
    private String placementName;
    private AdWrapperManager<AdWrapper> adWrapperManager;
    private BaseAdListener adListener;
    private AppConfig appConfig;
    private boolean isMute = true;
    private boolean isAutoClose = true;
    /**
     * Set by loadAndShow and cleared on the first onAdLoaded, so only one load is shown on its
     * own.
     */
    private boolean showWhenLoaded = false;

    public Interstitial(Context context) {
        this(context, "fullscreen");
    }

    /**
     * A per-placement entry "ad_<placement>" takes precedence over the global interstitial config.
     */
    public Interstitial(Context context, String placementName) {
        this.context = context;
        this.placementName = placementName;
        adWrapperManager = new AdWrapperManager<>();
        appConfig = AppConfig.getInstance(context);
        // The config is read once here; if the device is offline at construction, this object
        // keeps an empty waterfall for good.
        parseConfig();
    }

    /**
     * A disabled placement adds no wrapper, so loadAd reports an error to the listener.
     */
    private void parseConfig() {
        // Being offline is checked only here, and loadAd does not check it again.
        if (appConfig.isRemoveAds() || !NetworkUtils.isOnline(context)) {
            return;
        }
        // Falls back to the global interstitial config when the placement has no entry of its own.
        String pconfig = appConfig.getString("ad_" + placementName, appConfig.getConfigInterstitial());
        try {
            JSONObject globalConfig = new JSONObject(pconfig);
            if (globalConfig.has("status") && globalConfig.getInt("status") == 0) {
                LogUtils.log("MON", "PLACEMENT " + placementName + " DISABLE FROM SERVER");
                return;
            }
            if (!AdUtils.checkTarget(context, globalConfig, placementName)) return;
            // Array order becomes the waterfall order, and the first entry is loaded first.
            JSONArray jsonArray = AdUtils.getNetworkList(context, placementName, pconfig);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AdNetwork adNetwork = AdNetwork.getAdNetwork(jsonObject.getString("network"));
                    adWrapperManager.add(AdNetwork.createInterstitialWrapper(context, adNetwork,
                            jsonObject.getString("id"), this, placementName));
                }
            }
        } catch (Exception e) {
            // A failure part way through keeps the wrappers created before it.
            e.printStackTrace();
        }
    }

    public void setBaseAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
    }

    public void setAutoClose(boolean autoClose) {
        this.isAutoClose = autoClose;
    }

    public void loadAd() {
        // After the waterfall has run out, current stays on the last wrapper, so a new loadAd
        // retries only that one.
        AdWrapper ad = adWrapperManager.currentAd();
        if (ad == null) {
            if (adListener != null) {
                // Called on the listener directly rather than through onAdError, since there is no
                // wrapper to move on to.
                adListener.onAdError("No ad for placement " + placementName);
            }
            return;
        }
        ad.loadAd();
    }

    /**
     * Shows the ad as soon as it is loaded.
     */
    public void loadAndShow() {
        showWhenLoaded = true;
        loadAd();
    }

    public boolean isAdLoaded() {
        AdWrapper ad = adWrapperManager.currentAd();
        // Checks only the current wrapper; after a waterfall step that is the one that loaded.
        return ad != null && ad.isAdLoaded();
    }

    /**
     * Shows a loaded ad. Callers apply a placement's skip count and time limit before they call.
     */
    public void show() {
        // Returns silently, and unlike loadAndShow it does not wait for a later load.
        if (!isAdLoaded()) {
            return;
        }
        adWrapperManager.currentAd().showAd();
    }

    public void showAd() {
        show();
    }

    @Override
    public void onAdLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        // The flag is cleared before show, so a later reload of this wrapper does not show itself
        // again.
        if (showWhenLoaded) {
            showWhenLoaded = false;
            show();
        }
    }

    /**
     * Waterfall step: each error loads the next wrapper; the listener hears only the last one.
     */
    @Override
    public void onAdError(String message) {
        LogUtils.log(message);
        // With 2 wrappers, an error at index 0 loads index 1, and an error there fails 2 < 2, so
        // the listener hears that message.
        if (adWrapperManager.hasNext()) {
            adWrapperManager.nextAd().loadAd();
        } else if (adListener != null) {
            adListener.onAdError(message);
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
