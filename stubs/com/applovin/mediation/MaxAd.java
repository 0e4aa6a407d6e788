// Stand-in for AppLovin MAX's MaxAd: the ad passed to MAX callbacks.
package com.applovin.mediation;

/**
 * A MAX ad as handed to listeners; the callers here only pass it along.
 */
public class MaxAd {
}
