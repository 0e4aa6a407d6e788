package com.facebook.adx.commons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the device and the app for the tracking requests.
 */
public class DeviceUtils {
    private static DeviceUtils sDeviceUtils;
    private Context context;

    private DeviceUtils(Context context) {
        // Keeps the application context, because the singleton outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    public synchronized static DeviceUtils getInstance(Context context) {
        if (sDeviceUtils == null) {
            sDeviceUtils = new DeviceUtils(context);
        }
        return sDeviceUtils;
    }

    /**
     * Returns a new map on each call, so callers may add their own entries. A value that is
     * unknown (no version name, no app id yet) is null.
     */
    public Map<String, String> creatDeviceInfoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        String appVersion = null;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        params.put("app_version", appVersion);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_model", Build.MODEL);
        AppConfig appConfig = AppConfig.getInstance(context);
        params.put("country", appConfig.getCountry());
        params.put("app_id", appConfig.getAppId());
        params.put("sdk_version", AppConfig.sdk_version_code);
        return params;
    }
}
