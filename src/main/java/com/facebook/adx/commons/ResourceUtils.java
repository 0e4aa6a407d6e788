/*
 * Converts dp to pixels by handing off to Convert, and reads a raw resource, looked up by name at
 * run time, whole into a UTF-8 string.
 */
package com.facebook.adx.commons;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resource helpers: dp sizes and raw text files.
 */
public class ResourceUtils {

    public static int dpToPx(Context context, int dp) {
        return Convert.dpToPx(context, dp);
    }

    /**
     * Reads the raw resource with this name as UTF-8 text.
     */
    public static String readTextFileFromRaw(Context context, String name) throws IOException {
        // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
        // throws Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        InputStream in = context.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
