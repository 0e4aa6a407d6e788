// Stand-in for AdMob's LoadAdError: the error of a load that failed.
package com.google.android.gms.ads;

/**
 * Error given to a load callback, e.g. code 3 for no fill.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
