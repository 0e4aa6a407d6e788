package com.facebook.adx.ads;

/**
 * Checks for the optional network SDKs that an app may or may not bundle.
 */
public class BaseAdsSdk {

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
