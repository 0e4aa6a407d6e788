// Stand-in for AppLovin MAX's MaxRewardedAdListener: MaxAdListener plus the video and reward callbacks.
package com.applovin.mediation;

/**
 * Callbacks of a MAX rewarded ad.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
