/*
 * Static checks that decide whether an ad may show: location permission, test-mode setup, country
 * targeting, a per-placement time delay and a per-placement skip counter. The delay and skip
 * checks keep their state in AppConfig under keys built from the placement name, so each placement
 * is tracked separately.
 */
package com.facebook.adx.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.ads.AdSettings;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsUtils {

    public static boolean checkPermission(Context context) {
        String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        int res = context.checkCallingOrSelfPermission(mPermission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Only ever turns test settings on; a false flag leaves earlier settings unchanged.
     */
    public static void initTestMode(Context context) {
        boolean isTestMode = AppConfig.getInstance(context).isTestMode();
        if (isTestMode) {
            AdSettings.setTestMode(true);
            AdSettings.setDebugBuild(true);
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        }
    }

    /**
     * "target" must be a string holding a JSON array of countries. The result is false only when
     * that array parses and no entry equals the stored country. A missing key, or text that isn't
     * a JSON array, returns true.
     */
    public static boolean checkTarget(Context context, JSONObject config) {
        try {
            if (config.has("target")) {
                String target = config.getString("target");
                JSONArray jsonArray = new JSONArray(target);
                if (!checkArray(AppConfig.getInstance(context).getCountry(), jsonArray)) {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * mTimeDelay is in minutes, so a value of 5 needs a gap above 300000 ms. Passing stores the
     * current time, so the window restarts only when an ad is allowed; a failed check leaves the
     * stored time unchanged. A null mTimeDelay throws on unboxing.
     */
    public static boolean checkLimitTime(Context context, String mPlacementName, Integer mTimeDelay) {
        AppConfig instance = AppConfig.getInstance(context);
        long timeDefault = instance.getLong("delay_ad_" + mPlacementName, 0);
        if (System.currentTimeMillis() - timeDefault > mTimeDelay * 60 * 1000) {
            instance.putLong("delay_ad_" + mPlacementName, System.currentTimeMillis());
            return true;
        }
        LogUtils.log("MON", "SKIP ADS DELAY TIMES");
        return false;
    }

    /**
     * Returns false and increments the stored count until the count reaches skip. After that it
     * returns true on every later call, since the count isn't reset here. With skip 2 and a stored
     * count of 0, calls one and two return false, and call three onward returns true.
     */
    public static boolean checkSkip(Context context, String mPlacementName, Integer skip) {
        AppConfig instance = AppConfig.getInstance(context);
        int skipCount = instance.getInteger("skip_ad_" + mPlacementName);
        if (skipCount >= skip) {
            return true;
        }
        skipCount++;
        instance.putInteger("skip_ad_" + mPlacementName, skipCount);
        LogUtils.log("MON", "SKIP ADS BY COUNTING");
        return false;
    }

    /**
     * String.equals matches only string entries with identical text, so numeric entries never
     * match. A null country throws inside the try and yields false.
     */
    private static Boolean checkArray(String country, JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object jsonObject = jsonArray.get(i);
                if (country.equals(jsonObject)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
