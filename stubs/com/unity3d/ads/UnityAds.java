// Stand-in for Unity Ads' UnityAds: static load, isReady and show of placements; fills any non-empty placement id.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unity Ads entry point. Every answer is posted to the main looper. A placement is ready from its
 * fill, which every listener added hears, until it is shown; a shown placement reports start, then
 * finish with COMPLETED, to every listener added.
 */
public final class UnityAds {
    private static final String TAG = "UnityAds";
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> readyPlacements = new HashSet<>();

    private UnityAds() {
    }

    public enum FinishState {
        COMPLETED
    }

    /** Kinds of Unity Ads error; the stand-in reports none. */
    public enum UnityAdsError {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void load(String placementId, IUnityAdsLoadListener loadListener) {
        Log.i(TAG, "load " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                Log.i(TAG, "fail " + placementId + ": no fill");
                loadListener.onUnityAdsFailedToLoad(placementId);
            } else {
                Log.i(TAG, "fill " + placementId);
                readyPlacements.add(placementId);
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsReady(placementId);
                }
                loadListener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    /** Does nothing unless the placement is ready. */
    public static void show(Activity activity, String placementId) {
        if (!readyPlacements.remove(placementId)) {
            Log.i(TAG, "show " + placementId + ": not ready");
            return;
        }
        Log.i(TAG, "show " + placementId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsStart(placementId);
            }
        });
        handler.post(() -> {
            Log.i(TAG, "close " + placementId);
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
