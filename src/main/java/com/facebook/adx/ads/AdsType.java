/*
 * Ad format each wrapper passes to LogAdsEvent: banner, full-screen or native.
 */
package com.facebook.adx.ads;

public enum AdsType {
    BANNER,
    FULL,
    NATIVE
}
