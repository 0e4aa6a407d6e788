// Stand-in for Unity Ads' IUnityAdsListener: the placement events sent to every listener added.
package com.unity3d.ads;

/**
 * Listener added with UnityAds.addListener.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
