/*
 * Manages one AppLovin MAX rewarded ad kept in the static BaseAppLifecycle.rewardedAd. The
 * constructor creates it, sets its listener and starts loading, and the static methods act on the
 * instance last constructed. When a reward is earned, the current time is saved under
 * BaseAppLifecycle.REWARD_KEY; show(key) sets that key, so each caller's reward time gets its own
 * entry. hasAd offers an ad only when enough hours have passed since the last reward and one is
 * ready.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.adx.BaseAppLifecycle;
import com.facebook.adx.commons.AppConfig;

public class RewardAds {
    private Activity context;

    public RewardAds(Activity context, String adUnitId) {
        this.context = context;
        AppConfig appConfig = AppConfig.getInstance(context);
        BaseAppLifecycle.rewardedAd = MaxRewardedAd.getInstance(adUnitId, context);
        BaseAppLifecycle.rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                long currentDate = System.currentTimeMillis();
                // Stored under whatever key the last successful show set, which lets isTimeout
                // measure the time since this reward.
                appConfig.putLong(BaseAppLifecycle.REWARD_KEY, currentDate);
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String failedAdUnitId, int errorCode) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
            }
        });
        BaseAppLifecycle.rewardedAd.loadAd();
    }

    public static void show(String key) {
        if (BaseAppLifecycle.rewardedAd == null) return;
        if (BaseAppLifecycle.rewardedAd.isReady()) {
            BaseAppLifecycle.rewardedAd.showAd();
            // The key changes only when an ad is actually shown; if the ad is not ready, nothing
            // changes.
            BaseAppLifecycle.REWARD_KEY = key;
        }
    }

    public static void show() {
        show("rewarded");
    }

    public static boolean isReady() {
        if (BaseAppLifecycle.rewardedAd == null) return false;
        return BaseAppLifecycle.rewardedAd.isReady();
    }

    public static boolean hasAd(Context context, int hours) {
        // Uses the current REWARD_KEY, meaning the key of the last shown ad or its initial value.
        if (!isTimeout(context, BaseAppLifecycle.REWARD_KEY, hours)) {
            return false;
        }
        if (!isReady()) {
            return false;
        }
        return true;
    }

    public static boolean isTimeout(Context context, String key, int hours) {
        AppConfig appConfig = AppConfig.getInstance(context);
        // 3,600,000 ms per hour, so hours = 24 gives 86,400,000 ms.
        long DAY_TIMEOUT = 3600000L * hours;
        long dateVip = appConfig.getLong(key, 0);
        // A key never stored reads as 0, so a user who was never rewarded counts as timed out.
        if (dateVip == 0) return true;
        long currentDate = System.currentTimeMillis();
        // With hours = 24 and a reward 25 hours ago, the gap is 90,000,000 ms, at least
        // 86,400,000, so the result is true; at 23 hours it is false.
        return currentDate - dateVip >= DAY_TIMEOUT;
    }

}
