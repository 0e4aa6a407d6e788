/*
 * Lazily creates one process-wide holder of the FirebaseAnalytics instance and forwards events to
 * it, with each param copied as a string into a Bundle.
 */
package com.facebook.adx.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sends analytics events to Firebase Analytics.
 */
public class BaseLog {
    private static BaseLog sBaseLog;
    private FirebaseAnalytics firebaseAnalytics;

    private BaseLog(Context context) {
        // Uses the application context, so the singleton does not keep an activity alive.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * The context is used only on the first call; later calls return the same instance.
     */
    public synchronized static BaseLog getInstance(Context context) {
        if (sBaseLog == null) {
            sBaseLog = new BaseLog(context);
        }
        return sBaseLog;
    }

    /**
     * Each param is passed as a string in the event's Bundle.
     */
    public void logEvent(String event, Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        firebaseAnalytics.logEvent(event, bundle);
    }
}
