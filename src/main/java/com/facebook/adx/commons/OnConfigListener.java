/*
 * RemoteConfig calls onCompleted on the main thread after storing the fetched values.
 */
package com.facebook.adx.commons;

public interface OnConfigListener {
    void onCompleted();
}
