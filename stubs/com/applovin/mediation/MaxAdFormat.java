// Stand-in for AppLovin MAX's MaxAdFormat: the banner and MREC formats of a MaxAdView.
package com.applovin.mediation;

/**
 * Format of a MAX ad view.
 */
public enum MaxAdFormat {
    BANNER,
    MREC
}
