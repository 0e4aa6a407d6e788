package com.facebook.adx.ads;

/**
 * The listener that an app hands to a placement (Interstitial, Banner, Native).
 */
public interface BaseAdListener extends AdListener {
}
