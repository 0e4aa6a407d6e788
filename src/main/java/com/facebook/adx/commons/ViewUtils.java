package com.facebook.adx.commons;

/**
 * View helpers for views built in code.
 */
public class ViewUtils {

    public static int createIdView() {
        return Convert.createIdView();
    }
}
