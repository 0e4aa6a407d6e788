// Stand-in for Unity Ads' IUnityAdsLoadListener: the answer to one UnityAds.load.
package com.unity3d.ads;

/**
 * Answer of UnityAds.load.
 */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId);
}
