package com.facebook.adx.ads;

/**
 * Where an ad event comes from. Only INAPP events are sent to the tracking endpoint.
 */
public enum From {
    INAPP,
    NONE
}
