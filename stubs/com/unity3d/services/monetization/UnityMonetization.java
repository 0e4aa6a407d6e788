// Stand-in for Unity's UnityMonetization: whether a placement is ready, as UnityAds knows it.
package com.unity3d.services.monetization;

import com.unity3d.ads.UnityAds;

/**
 * Readiness of Unity placements.
 */
public final class UnityMonetization {
    private UnityMonetization() {
    }

    public static boolean isReady(String placementId) {
        return UnityAds.isReady(placementId);
    }
}
