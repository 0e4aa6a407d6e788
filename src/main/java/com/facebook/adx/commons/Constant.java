package com.facebook.adx.commons;

/**
 * Defaults of AppConfig's getters, used while the config holds no value.
 */
public class Constant {
    public static final String DEFAULT_FIREBASE_SENDER_ID = null;
    public static final String DEFAULT_FIREBASE_APP_ID = null;
    public static final String DEFAULT_EMAIL = null;
    public static final String DEFAULT_GROUP = null;
}
