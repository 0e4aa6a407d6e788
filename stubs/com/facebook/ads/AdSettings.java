// Stand-in for Facebook Audience Network's AdSettings: test-mode and debug settings, logged and otherwise ignored.
package com.facebook.ads;

import android.util.Log;

/**
 * Global Audience Network settings.
 */
public final class AdSettings {
    private static final String TAG = "FacebookAds";

    private AdSettings() {
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void setTestMode(boolean testMode) {
        Log.i(TAG, "setTestMode " + testMode);
    }

    public static void setDebugBuild(boolean debugBuild) {
        Log.i(TAG, "setDebugBuild " + debugBuild);
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        Log.i(TAG, "setIntegrationErrorMode " + mode);
    }
}
