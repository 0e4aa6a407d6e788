// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one config value read as a string.
package com.google.firebase.remoteconfig;

/**
 * A Remote Config value.
 */
public interface FirebaseRemoteConfigValue {
    String asString();
}
