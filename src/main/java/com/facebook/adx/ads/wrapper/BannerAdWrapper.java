package com.facebook.adx.ads.wrapper;

import android.view.View;

/**
 * One network's in-layout ad (banner or native): its view and the call that fills it.
 */
public interface BannerAdWrapper {
    View getAdView();

    void loadAd();
}
