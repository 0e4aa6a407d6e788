// Stand-in for AppLovin MAX's MaxAdListener: load and display callbacks of a MAX ad.
package com.applovin.mediation;

/**
 * Callbacks of a MAX ad.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, int errorCode);
}
