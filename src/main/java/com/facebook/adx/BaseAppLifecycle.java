/*
 * Runs as activity lifecycle callbacks and drives full-screen ads from remote config as screens
 * start and end. On each qualifying start it tries an app-open ad. That is a Google AppOpenAd when
 * the "ad_ad_open" config lists an admob entry, otherwise an Interstitial cached under "ad_open".
 * It may also start a rewarded ad from "ad_auto_reward_<class>" config, and it runs load or show
 * actions from "ad_auto_<class>" config. Interstitials are cached in fullscreenList and released
 * on destroy, while the static isShowing, lastTimeAds and AD_UNIT_ID are shared state that
 * checkTimeShow uses to space shows more than 8 seconds apart.
 */
package com.facebook.adx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.BaseAdListener;
import com.facebook.adx.ads.Interstitial;
import com.facebook.adx.ads.OnBackDialog;
import com.facebook.adx.ads.RewardAds;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialActivity;
import com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialActivity;
import com.facebook.adx.ads.wrapper.web.WebInterstitialActivity;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.update.UpdateAppActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be registered with the Application to receive these callbacks; one instance keeps the
 * interstitial cache and the app-open ad for the whole process.
 */
public class BaseAppLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Keys are ad_show entries, placement names or "ad_open"; one Interstitial can be stored under
     * several keys when ad_show is a comma-separated list.
     */
    private Map<String, Interstitial> fullscreenList = new HashMap<>();
    /**
     * Host activity for appOpenAd.show; it is set on start and resume and cleared when any
     * activity is destroyed.
     */
    private Activity activity;
    /**
     * Static although the constructor assigns it, so the last constructed instance sets the
     * context that every instance uses for ad loading and AdsUtils checks.
     */
    public static Context context;
    /**
     * Records simple class names of activities that passed canShowAd.
     */
    private Map<String, Boolean> activityIsShowAd = new HashMap<>();
    /**
     * Simple name of the most recently created activity; it is compared in
     * onActivitySaveInstanceState to decide canShow.
     */
    private String currentActivity;
    /**
     * Name of the activity created while an ad was showing; its destruction marks the ad as
     * finished.
     */
    private String adActivity;
    private String AD_ACTION = "ad_action";
    /**
     * Set only after the current activity saves its state and reset on any destroy; it gates the
     * Interstitial app-open path in showAdIfAvailable.
     */
    private boolean canShow = false;
    private AppConfig appConfig;
    public static OnBackDialog onBackDialog;

    /**
     * Key passed to RewardAds.isTimeout to track when a reward ad last ran.
     */
    public static String REWARD_KEY = "rewarded";

    public BaseAppLifecycle(Context mContext) {
        this.context = mContext;
        this.appConfig = AppConfig.getInstance(mContext);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The update check runs on every activity creation, before any ad bookkeeping.
        UpdateAppActivity.launchIfMatchCondition(activity);
        String className = activity.getClass().getSimpleName();
        currentActivity = className;
        // An activity created while isShowing is true is taken as the ad's own screen, so
        // onActivityDestroyed can detect when the ad closes.
        if (isShowing) {
            adActivity = className;
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Keeps currentActivity set when no create callback recorded it, for example after a
        // destroy cleared it.
        if (currentActivity == null) {
            currentActivity = activity.getClass().getSimpleName();
        }

        // Placement names come from the lowercased class name, so MainActivity gives
        // "auto_mainactivity", read from config key "ad_auto_mainactivity".
        String mPlacementName = "auto_" + activity.getClass().getSimpleName().toLowerCase();
        String rewardPlacementName = "auto_reward_" + activity.getClass().getSimpleName().toLowerCase();

        this.activity = activity;

        // loadNetwork must run first because it sets AD_UNIT_ID; with an admob entry the Google
        // app-open ad is used, otherwise the Interstitial under "ad_open".
        if (checkActivity(activity)) {
            loadNetwork();
            if (AD_UNIT_ID != null) {
                showOpenAdIfAvailable();
            } else {
                showAdIfAvailable(activity);
            }
        }

        String adRewardConfig = appConfig.getString("ad_" + rewardPlacementName, "");

        if (!adRewardConfig.isEmpty()) {
            appConfig.getLong(REWARD_KEY,0);
            int timeout  = Integer.parseInt(appConfig.getString("reward_timeout","24"));
            boolean isTimeout = RewardAds.isTimeout(activity,REWARD_KEY,timeout);
            // The reward ad is attempted only after the configured timeout window for REWARD_KEY
            // has passed.
            if (isTimeout) {
                try {
                    JSONArray networkList = AdUtils.getNetworkList(activity, rewardPlacementName, adRewardConfig);
                    if (networkList != null) {
                        for (int i = 0; i < networkList.length(); i++) {

                            JSONObject object = networkList.getJSONObject(i);
                            String network = object.getString("network");
                            String id = object.getString("id");
                            AdNetwork adNetwork = AdNetwork.getAdNetwork(network);
                            // Only the first APPLOVIN entry is used; entries for other networks
                            // are skipped.
                            if (adNetwork == AdNetwork.APPLOVIN) {
                                new RewardAds(activity, id);
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Removed ads stop only the per-placement interstitial actions; the app-open and reward
        // steps above have already run.
        if (appConfig.isRemoveAds()) {
            return;
        }

        String adConfig = appConfig.getString("ad_" + mPlacementName, "");
        if (!adConfig.isEmpty()) {
            try {
                // The config is a JSON object whose "config" field is itself a JSON string holding
                // ad_action and ad_show, so it is parsed twice.
                JSONObject jsonObject = new JSONObject(adConfig);
                if (jsonObject.has("config")) {
                    JSONObject config = new JSONObject(jsonObject.getString("config"));
                    if (config.has(AD_ACTION)) {
                        if (config.getString(AD_ACTION).equals("load")) {
                            String ads = config.getString("ad_show");
                            // With a list such as "a,b", one Interstitial for mPlacementName is
                            // loaded and stored under both keys; if either key is already cached,
                            // the whole load is skipped and the method returns.
                            if (ads.contains(",")) {
                                String[] adsList = ads.split(",");
                                for (String key : adsList) {
                                    if (fullscreenList.get(key) != null) {
                                        LogUtils.log("###SKIP RELOAD ADS: " + fullscreenList.get(key).isAdLoaded());
                                        return;
                                    }
                                }
                                Interstitial interstitial = new Interstitial(activity, mPlacementName);
                                interstitial.loadAd();
                                for (String key : adsList) {
                                    fullscreenList.put(key, interstitial);
                                }
                                LogUtils.log("###LOAD AD FOR PLACEMENT: " + mPlacementName);
                            } else {
                                if (fullscreenList.get(ads) != null) {
                                    LogUtils.log("###SKIP RELOAD ADS: " + fullscreenList.get(ads).isAdLoaded());
                                    return;
                                }
                                // A single key is used both as the cache key and as the
                                // Interstitial's placement name.
                                Interstitial interstitial = new Interstitial(activity, ads);
                                interstitial.loadAd();
                                fullscreenList.put(ads, interstitial);
                                LogUtils.log("###LOAD AD FOR PLACEMENT: " + ads);
                            }

                        }
                        // If nothing is cached under mPlacementName, the resulting exception is
                        // swallowed by the catch below and no ad is shown.
                        if (config.getString(AD_ACTION).equals("show")) {
                            fullscreenList.get(mPlacementName).show();
                            LogUtils.log("###SHOW AD FOR PLACEMENT: " + mPlacementName);
                        }

                        // On the first start this loads the ad, and on later starts it shows it
                        // once loaded; onActivityDestroyed does not remove these entries, so the
                        // cached ad is reused.
                        if (config.getString(AD_ACTION).equals("load_show_next")) {
                            if (fullscreenList.get(mPlacementName) == null) {
                                Interstitial interstitial = new Interstitial(activity, mPlacementName);
                                interstitial.loadAd();
                                fullscreenList.put(mPlacementName, interstitial);
                                LogUtils.log("###LOAD AD FOR PLACEMENT: " + mPlacementName);
                            } else {
                                if (fullscreenList.get(mPlacementName) != null && fullscreenList.get(mPlacementName).isAdLoaded()) {
                                    fullscreenList.get(mPlacementName).show();
                                    LogUtils.log("###SHOW AD FOR PLACEMENT: " + mPlacementName);
                                }
                            }
                        }
                        // Creates a fresh Interstitial on every start and shows it as soon as it
                        // loads, without caching it.
                        if (config.getString(AD_ACTION).equals("show_now")) {
                            Interstitial interstitial = new Interstitial(activity, mPlacementName);
                            interstitial.loadAndShow();
                            LogUtils.log("###SHOW AD FOR PLACEMENT: " + mPlacementName);
                        }
                    }

                }

            } catch (Exception ignore) {

            }
        }


    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        // Saving state means the tracked current activity went to the background, so the next
        // return to the foreground may show the app-open interstitial.
        if (currentActivity != null && currentActivity.equals(activity.getClass().getSimpleName())) {
            canShow = true;
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // These fields are cleared whichever activity is destroyed, not only the current one.
        currentActivity = null;
        this.activity = null;
        canShow = false;

        String mPlacementName = "auto_" + activity.getClass().getSimpleName().toLowerCase();
        String adConfig = appConfig.getString("ad_" + mPlacementName, "");
        if (!adConfig.isEmpty()) {

            try {

                JSONObject jsonObject = new JSONObject(adConfig);
                if (jsonObject.has("config")) {
                    JSONObject config = new JSONObject(jsonObject.getString("config"));
                    // Only entries loaded by the "load" action are released, so the next start of
                    // this screen loads them again.
                    if (config.has(AD_ACTION) && config.getString(AD_ACTION).equals("load")) {
                        String ads = config.getString("ad_show");
                        if (ads.contains(",")) {
                            String[] adsList = ads.split(",");
                            for (String key : adsList) {
                                fullscreenList.remove(key);
                                LogUtils.log("####Destroy AD: " + key);
                            }
                        } else {
                            fullscreenList.remove(ads);
                            LogUtils.log("####Destroy AD: " + ads);
                        }
                    }
                }

            } catch (Exception ignore) {
            }
        }

        // When the ad's own activity ends, the shared flag is reset and lastTimeAds is stamped so
        // the cooldown counts from the close.
        if (adActivity != null && adActivity.equals(activity.getClass().getSimpleName())) {
            isShowing = false;
            adActivity = null;
            lastTimeAds = System.currentTimeMillis();
        }

    }

    /**
     * Decides whether an app-open ad may be tried on this start. Name checks are substring matches
     * on the lowercase simple name, so "DownloadsActivity" is excluded because "downloadsactivity"
     * contains "ads".
     */
    private boolean checkActivity(Activity activity) {

        String mPlacementName = "ad_ad_open";
        String className = activity.getClass().getSimpleName().toLowerCase();

        if (isShowing) {
            return false;
        }

        if (className.contains("splash")) {
            return false;
        }
        if (className.contains("policy")) {
            return false;
        }
        if (className.contains("privacy")) {
            return false;
        }
        if (className.contains("billing")) {
            return false;
        }

        if (className.contains("ads")) {
            return false;
        }

        if (className.contains("adactivity")) {
            return false;
        }

        if (className.contains("audiencenetworkactivity")) {
            return false;
        }

        if (className.contains("adunit")) {
            return false;
        }

        if (activity instanceof BannerInterstitialActivity) {
            return false;
        }
        if (activity instanceof NativeInterstitialActivity) {
            return false;
        }
        if (activity instanceof WebInterstitialActivity) {
            return false;
        }
        if (activity instanceof AppLovinFullscreenActivity) {
            return false;
        }

        String adConfig = appConfig.getString(mPlacementName, null);

        // Any parse failure, including a missing config, falls to the catch and the method returns
        // true, so only a config that parses can block the ad.
        try {

            JSONObject jsonObject = new JSONObject(adConfig);
            // A "status" of 0 disables the app-open placement from the server side.
            if (jsonObject.has("status") && jsonObject.getInt("status") == 0) {
                LogUtils.log("MON", "PLACEMENT " + mPlacementName + " DISABLE FROM SERVER");
                return false;
            }
            if (jsonObject.has("config")) {
                JSONObject config = new JSONObject(jsonObject.getString("config"));
                if (config.has("exclude")) {
                    String excludeActivity = config.getString("exclude");
                    // The exclusion is a case-sensitive substring match, so exclude
                    // "MainActivity,Settings" blocks MainActivity.
                    if (excludeActivity.contains(activity.getClass().getSimpleName())) {
                        return false;
                    }
                }
                // A false result from checkTarget (the device's country is not targeted) blocks the ad.
                if (!AdUtils.checkTarget(activity, jsonObject, mPlacementName)) {
                    return false;
                }
                // The skip count and time limit are enforced by AdsUtils per placement; either
                // check failing blocks the ad.
                if (config.has("skip")) {
                    int skip = config.getInt("skip");
                    if (!AdsUtils.checkSkip(context, mPlacementName, skip)) {
                        return false;
                    }
                }
                if (config.has("time_limit")) {
                    int limitTime = config.getInt("time_limit");
                    if (!AdsUtils.checkLimitTime(context, mPlacementName, limitTime)) {
                        return false;
                    }
                }
            }
        } catch (Exception ignore) {


        }
        return true;

    }


    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * A loaded Google app-open ad waiting to be shown; it is cleared on dismissal.
     */
    private AppOpenAd appOpenAd = null;

    /**
     * Epoch milliseconds when appOpenAd loaded; 0 means never loaded, which makes it count as
     * stale.
     */
    private long loadTime = 0;


    /**
     * Does nothing while a fresh ad is cached; the callback stores the ad and its load time when
     * loading succeeds.
     */
    private void fetchAdOpen() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        BaseAppLifecycle.this.appOpenAd = ad;
                        BaseAppLifecycle.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        // Fall back to the AdMob test unit when the install source check fails
        if (AD_UNIT_ID != null && !ToolUtils.checkInstallSource(context)) {
            AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";
        }
        // Without an admob entry from loadNetwork there is no unit to load.
        if (AD_UNIT_ID == null) {
            return;
        }
        AdRequest request = getAdRequest();

        // Loads asynchronously with the static context, so the ad only becomes available on a
        // later start.
        AppOpenAd.load(
                context, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    /**
     * Static and kept for the whole process once set; a replaced unit id also stays.
     */
    private static String AD_UNIT_ID = null;

    /**
     * Scans the "ad_ad_open" network list and takes the first admob entry; if none is found,
     * AD_UNIT_ID keeps its previous value.
     */
    private void loadNetwork() {
        String mPlacementName = "ad_ad_open";
        String adConfig = appConfig.getString(mPlacementName, "");
        if (adConfig.isEmpty()) {
            return;
        }
        try {

            JSONArray networkList = AdUtils.getNetworkList(context, mPlacementName, adConfig);
            if (networkList != null) {
                int length = networkList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = networkList.getJSONObject(i);
                    String network = jsonObject.getString("network");
                    String adid = jsonObject.getString("id");
                    if (network.equals("admob")) {
                        AD_UNIT_ID = adid;
                        return;
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * An ad counts only if it loaded within the last 4 hours and ads are not removed; one loaded
     * at 10:00 is usable until just before 14:00.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null &&
                wasLoadTimeLessThanNHoursAgo(4) &&
                !appConfig.isRemoveAds();

    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    public static MaxRewardedAd rewardedAd;
    /**
     * Shared with other code; it is set when an ad is shown and cleared by dismissal, interstitial
     * close, or destruction of adActivity.
     */
    public static boolean isShowing = false;

    /**
     * Epoch milliseconds of the last permitted show or ad close; 0 means no show yet.
     */
    public static long lastTimeAds = 0;

    /**
     * Each call builds and loads a new Interstitial and replaces any cached "ad_open" entry;
     * closing it clears isShowing.
     */
    private void fetchAd() {
        String mPlacementName = "ad_ad_open";
        String adConfig = appConfig.getString(mPlacementName, "");
        if (adConfig.isEmpty()) {
            LogUtils.log("###MON: NO AD OPEN CONFIG");
            return;
        }

        Interstitial interstitial = new Interstitial(context, "ad_open");
        interstitial.setBaseAdListener(new BaseAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(String message) {
                System.out.println("###Erorr:" + message);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                isShowing = false;
            }
        });
        interstitial.loadAd();
        fullscreenList.put("ad_open", interstitial);

    }

    public void showOpenAdIfAvailable() {
        // checkTimeShow comes last so its timestamp update happens only when an ad is really about
        // to show.
        if (!isShowing && isAdAvailable() && checkTimeShow()) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The shown ad cannot be reused, so it is dropped and the next one is
                            // fetched right away.
                            BaseAppLifecycle.this.appOpenAd = null;
                            isShowing = false;

                            fetchAdOpen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowing = true;

                        }
                    };
            appOpenAd.show(activity, fullScreenContentCallback);
        } else {
            fetchAdOpen();
        }
    }


    /**
     * A missing or unloaded "ad_open" ad is fetched now and shown on a later start, only after the
     * current activity has been backgrounded and the cooldown allows it.
     */
    private void showAdIfAvailable(Activity activity) {

        if (fullscreenList.get("ad_open") == null || !fullscreenList.get("ad_open").isAdLoaded()) {
            fetchAd();
        } else if (canShow && canShowAd(activity)) {

            fullscreenList.get("ad_open").show();
            isShowing = true;
        }
    }


    /**
     * Fails only on the cooldown; apart from that it records the activity name and returns true.
     */
    private Boolean canShowAd(Activity activity) {
        if (!checkTimeShow()) {
            return false;
        }
        if (activityIsShowAd.get(activity.getClass().getSimpleName()) == null) {
            activityIsShowAd.put(activity.getClass().getSimpleName(), true);
            return true;
        } else {
            return true;
        }
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // With loadTime 0 the difference is the full epoch time, far beyond any hour limit, so the
        // result is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Returns true and stamps the time if more than 8 whole seconds have passed. Integer division
     * truncates, so 8.5 seconds gives 8 and fails, while 9 seconds passes. Every successful call
     * starts a new window.
     */
    public static boolean checkTimeShow() {

        if (lastTimeAds == 0) {
            lastTimeAds = System.currentTimeMillis();
            return true;
        }
        if ((System.currentTimeMillis() - lastTimeAds) / 1000 > 8) {
            lastTimeAds = System.currentTimeMillis();
            return true;
        } else {
            LogUtils.log(
                    "####Slowdown baby! " + (System.currentTimeMillis() - lastTimeAds) / 1000);

            return false;
        }
    }


}
