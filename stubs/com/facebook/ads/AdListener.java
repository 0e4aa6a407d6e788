// Stand-in for Facebook Audience Network's AdListener: load, click and impression callbacks.
package com.facebook.ads;

/**
 * Callbacks of an Audience Network ad.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
