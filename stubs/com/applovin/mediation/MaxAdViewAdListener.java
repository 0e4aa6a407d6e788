// Stand-in for AppLovin MAX's MaxAdViewAdListener: MaxAdListener plus expand and collapse.
package com.applovin.mediation;

/**
 * Callbacks of a MAX ad view.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
