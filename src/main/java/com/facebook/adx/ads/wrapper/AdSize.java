package com.facebook.adx.ads.wrapper;

/**
 * Template size of a placement, parsed from its "type" by AdConfig.
 */
public enum AdSize {
    SMALL,
    MEDIUM,
    LARGER,
    BANNER,
    SIMPLE,
    ICON,
    FULL
}
