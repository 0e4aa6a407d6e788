// Stand-in for Facebook Audience Network's AdError: the code and message of a failed load.
package com.facebook.ads;

/**
 * Error given to AdListener.onError, e.g. code 1001 for no fill.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
