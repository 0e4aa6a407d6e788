// Stand-in for Unity Ads' UnityBannerSize: a banner's width and height in dp.
package com.unity3d.services.banners;

/**
 * Size asked of a Unity banner; the stand-in's view does not use it.
 */
public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
