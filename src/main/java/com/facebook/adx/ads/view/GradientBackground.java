package com.facebook.adx.ads.view;

/**
 * A template that paints a gradient behind its ad once the ad is shown.
 */
public interface GradientBackground {
    void setBackgroundGradient(int startColor, int endColor);
}
