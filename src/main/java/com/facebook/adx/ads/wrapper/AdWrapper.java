package com.facebook.adx.ads.wrapper;

/**
 * One network's full-screen ad in a placement's waterfall.
 */
public interface AdWrapper {
    void loadAd();

    void showAd();

    boolean isAdLoaded();

    void onDestroy();
}
