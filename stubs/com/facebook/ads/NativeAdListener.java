// Stand-in for Facebook Audience Network's NativeAdListener: the AdListener of a native ad.
package com.facebook.ads;

/**
 * Callbacks of an Audience Network native ad.
 */
public interface NativeAdListener extends AdListener {
}
