// Stand-in for AdMob's FullScreenContentCallback: what a shown full-screen ad reports, all no-op.
package com.google.android.gms.ads;

/**
 * Callbacks of a shown full-screen ad (app-open); subclasses override what they need.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
