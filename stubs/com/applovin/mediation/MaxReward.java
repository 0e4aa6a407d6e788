// Stand-in for AppLovin MAX's MaxReward: the reward passed to onUserRewarded.
package com.applovin.mediation;

/**
 * The reward of a rewarded ad; the callers here only note that it came.
 */
public class MaxReward {
}
