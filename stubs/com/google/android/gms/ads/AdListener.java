// Stand-in for AdMob's AdListener: the ad callbacks this project overrides, all no-op.
package com.google.android.gms.ads;

/**
 * Callbacks of an AdMob banner, interstitial or native load; subclasses override what they need.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
