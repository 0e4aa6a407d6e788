package com.facebook.adx.ads.view;

/**
 * A template that runs a countdown once its ad is shown.
 */
public interface Countdown {
    void startCountdown();
}
