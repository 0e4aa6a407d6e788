package com.facebook.adx.ads;

/**
 * What an ad wrapper reports to the placement that drives it.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdError(String message);

    void onAdOpened();

    void onAdClosed();
}
