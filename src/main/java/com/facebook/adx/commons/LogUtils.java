/*
 * Writes debug log lines, by default under the ADX tag.
 */
package com.facebook.adx.commons;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ADX";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}
