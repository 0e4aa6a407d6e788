/*
 * Reads ad configuration text. getNetworkList pulls the network array out of either a wrapping
 * object or a bare array. checkTarget decides whether the device's country may show a placement,
 * and logs an analytics event when it may not.
 */
package com.facebook.adx.commons;

import android.content.Context;

import com.facebook.adx.firebase.BaseLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtils {
    public static JSONArray getNetworkList(Context context, String placement, String data) {
        try {
            // For {"network_list":[...]}, the value's text is reparsed as an array, and a value
            // whose text is null gives null. Text such as [...] without the key is parsed as an
            // array directly.
            if (data.contains("network_list")) {
                JSONObject temp = new JSONObject(data);
                if (!temp.getString("network_list").equals("null")) {
                    return new JSONArray(temp.getString("network_list"));
                }
                return null;
            } else if (data.equals("{\"network_list\":null}")) {
                return null;
            } else {
                return new JSONArray(data);
            }
        } catch (Exception e) {
            // Any failure, including null data or bad JSON, falls back to reading the whole text
            // as an array. The result is null only if that also fails.
            e.printStackTrace();
            try {
                return new JSONArray(data);
            } catch (Exception retryError) {
                retryError.printStackTrace();
                return null;
            }
        }
    }

    public static boolean checkTarget(Context context, JSONObject config, String placement) {
        try {
            if (config.has("target")) {
                String target = config.getString("target");
                // target is a JSON array in text form. For example, ["US","GB"] with country VN
                // fails the check, logs Ad_disable_country_ plus the placement with both values,
                // and returns false.
                if (!checkArray(AppConfig.getInstance(context).getCountry(), new JSONArray(target))) {
                    LogUtils.log(placement + " only allow " + target + ", Your device is " + AppConfig.getInstance(context).getCountry());
                    Map<String, String> params = new HashMap<>();
                    params.put("country", AppConfig.getInstance(context).getCountry());
                    params.put("target", target);
                    BaseLog.getInstance(context).logEvent("Ad_disable_country_" + placement, params);
                    return false;
                }
            }
        } catch (Exception e) {
        }
        // A missing target, or any exception such as target not being an array, leaves the
        // placement allowed.
        return true;
    }

    private static boolean checkArray(String value, JSONArray array) {
        try {
            for (int i = 0; i < array.length(); i++) {
                // String.equals is false for non-string elements, so numbers in the array never
                // match.
                if (value.equals(array.get(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
