// Stand-in for Facebook Audience Network's Ad: the ad handed to AdListener callbacks.
package com.facebook.ads;

/**
 * An Audience Network ad (banner, interstitial or native).
 */
public interface Ad {
}
