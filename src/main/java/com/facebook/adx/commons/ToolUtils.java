package com.facebook.adx.commons;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Small checks used by the ad wrappers: the install source, hidden host names and optional
 * library methods.
 */
public class ToolUtils {
    private static final String PLAY_STORE = "com.android.vending";

    /**
     * True only when the installer of this app is Google Play. Any failure counts as false.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkInstallSource(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return PLAY_STORE.equals(installer);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stands where a hidden host name is read. It holds no decoder, so the text is returned as is.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * True when the class has a public method, declared or inherited, with this name.
     */
    public static boolean checkMethodExists(Class<?> clazz, String methodName) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }
}
