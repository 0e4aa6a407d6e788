/*
 * Shows an interstitial ad when the app reports a named action, at most once per configured
 * interval for each action. The single shared instance reads the action list from AppConfig once,
 * when it is first created. loadAds prepares an interstitial, and showAdsIfMatchAction shows it
 * behind a short loading dialog, stores the show time and loads the next one. loadAds must run
 * before showAdsIfMatchAction, because showing reads the interstitial that loadAds fills in.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.os.Handler;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.DialogLoading;
import com.facebook.adx.commons.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsHelper {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private static AdsHelper adsHelper;
    private Map<String, ActionAdsConfig> actionsShowAds;
    private Interstitial interstitialAd;
    private WeakReference<Context> caller;

    /**
     * Expects a JSON array of objects with "name", "min_time" and an optional "type". Only entries
     * whose type is "action" are kept, keyed by name, so a repeated name keeps the last entry. A
     * malformed entry throws and stops the loop: earlier entries stay loaded and later ones are
     * dropped.
     */
    private AdsHelper(Context context) {
        actionsShowAds = new HashMap<>();
        this.context = context.getApplicationContext();
        try {
            String data = AppConfig.getInstance(context).getConfigActivityAd();
            LogUtils.log(data);
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                long minTime = jsonObject.getLong("min_time");
                if (jsonObject.has("type") && jsonObject.getString("type").equals("action")) {
                    ActionAdsConfig adsConfig = new ActionAdsConfig(name, minTime);
                    actionsShowAds.put(name, adsConfig);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the first call's context supplies the stored application context; later calls change
     * only the caller reference.
     */
    public synchronized static AdsHelper getInstance(Context context) {
        if (adsHelper == null) {
            adsHelper = new AdsHelper(context);
        }
        // The loading dialog needs an activity's window, so the latest caller's context is kept for it.
        adsHelper.caller = new WeakReference<>(context);
        return adsHelper;
    }

    /**
     * Each call replaces the previous interstitial with a new one and starts loading it, and does
     * nothing when ads are removed. The listener ignores every event.
     */
    public void loadAds() {
        if (actionsShowAds == null || AppConfig.getInstance(context).isRemoveAds()) {
            return;
        }
        interstitialAd = new Interstitial(context);
        interstitialAd.setMute(false);
        interstitialAd.setAutoClose(false);
        interstitialAd.setBaseAdListener(new BaseAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(String errorMessage) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        interstitialAd.loadAd();
    }

    public void showAdsIfMatchAction(String action) {
        final ActionAdsConfig actionAdsConfig = actionsShowAds.get(action);
        if (actionAdsConfig == null) {
            return;
        }
        // Shows only when the action's interval has passed, ads aren't removed and the current
        // interstitial has loaded. Otherwise the call does nothing.
        if (matchTime(actionAdsConfig) && !AppConfig.getInstance(context).isRemoveAds() && interstitialAd.isAdLoaded()) {
            final DialogLoading loadingAdsDialog = new DialogLoading(caller.get());
            loadingAdsDialog.show();
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The ad shows 500 ms after the dialog appears, and the dialog closes at
            // 1000 ms.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.showAd();
                    actionAdsConfig.saveLastTimeShowAd();
                    loadAds();
                    loadingAdsDialog.setCancelable(true);
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingAdsDialog.dissmiss();
                }
            }, 1000);
        }
    }

    /**
     * minTime is compared in milliseconds and must be strictly exceeded. With minTime 60000 and
     * the last show 30 s ago, 30000 > 60000 fails. A never-shown action reads the default last
     * time 0 and passes.
     */
    private boolean matchTime(ActionAdsConfig actionAdsConfig) {
        long current = System.currentTimeMillis();
        long last = actionAdsConfig.lastTimeShowAds;
        if (current - last > actionAdsConfig.minTime) {
            return true;
        }
        return false;
    }

    private class ActionAdsConfig {
        public String name;
        public long minTime;
        /**
         * The action name is appended to this key, so each action keeps its own stored last-show
         * time.
         */
        private final String KEY_LAST_TIME_SHOW_AD = "last_time_show_ad_action";
        public long lastTimeShowAds;

        public ActionAdsConfig(String name, long minTime) {
            this.name = name;
            this.minTime = minTime;
            lastTimeShowAds = AppConfig.getInstance(context).getLong(KEY_LAST_TIME_SHOW_AD + name, 0);
        }

        public void saveLastTimeShowAd() {
            lastTimeShowAds = System.currentTimeMillis();
            AppConfig.getInstance(context).putLong(KEY_LAST_TIME_SHOW_AD + name, lastTimeShowAds);
        }
    }
}
