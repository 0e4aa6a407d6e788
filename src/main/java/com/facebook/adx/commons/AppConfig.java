/*
 * Keeps the app's settings in the private preferences file "app_config" behind one shared
 * instance, with getters that fall back to fixed defaults when a key is absent. Settings arrive in
 * three ways: initWithConfig and parseFirebaseRemote copy every top-level JSON entry into the file
 * as a string, and initWithLocalConfig decrypts a bundled raw resource and passes it to
 * initWithConfig. Every setter and both JSON imports share one Editor and write with apply(), so
 * readers see a value at once while the disk write finishes later. isNeedUpdate compares the last
 * remote import time with TIME_CACHE to tell callers when the config is stale.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private final String TAG = AppConfig.class.getSimpleName();
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    public static final String sdk_version_code = "6";
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    public static final long TIME_CACHE = 30 * 60 * 1000;
    private static AppConfig sAppConfig;

    private final String KEY_APP_ID = "app_id";
    private final String KEY_FIREBASE_APP_ID = "firebase_app_id";
    private final String KEY_FIREBASE_PROJECT_ID = "firebase_project_id";
    private final String KEY_FIREBASE_SENDER_ID = "firebase_sender_id";
    private final String KEY_FIREBASE_URL = "firebase_database_url";
    private final String KEY_FIREBASE_APIKEY = "firebase_api_key";
    private final String KEY_ONESIGNAL = "onesignal_id";
    private final String KEY_LAST_UPDATE_CONFIG = "last_update_config";
    private final String KEY_DISABLE_GCM = "disable_gcm";
    private final String REMOVE_ADS = "remove_ads";
    private final String KEY_DEBUG = "debug";
    private final String KEY_EMAIL = "dev_email";
    private final String KEY_PER_THOUSAND = "per_thousand";
    private final String KEY_MIN_TIME_WAIT = "min_time_wait";
    private final String KEY_MAX_TIME_WAIT = "max_time_wait";
    private final String KEY_TEST_MODE = "test_mode";
    private final String KEY_FACEBOOK_NATIVE_ID = "facebook_native_id";
    private final String KEY_FACEBOOK_APP_ID = "facebook_app_id";
    private final String KEY_CONFIG_BANNER = "ad_banner";
    private final String KEY_CONFIG_NATIVE = "ad_native";
    private final String KEY_CONFIG_INTRO = "ad_intro";
    private final String KEY_CONFIG_INTERSTITIAL = "ad_fullscreen";
    private final String KEY_CONFIG_GCM = "ad_gcm";
    private final String KEY_PERMISSION_GCM_ADS = "gcm_ads";
    private final String KEY_ACTIVITY_ADS = "activity_ads";
    private final String KEY_COUNTRY = "country_code";
    private final String KEY_ACTIONS_SHOW_ADS = "actions_show_ads";
    private final String KEY_GROUP_COUNTRY = "group";
    private final String KEY_SUB = null;
    private final String KEY_INIT_FABRIC = "init_fabric";
    private final String KEY_PLAY_IAP_BASE64 = "iap_base64";
    private final String INSTALL_TIME = "install_time";
    private final String LAST_OPEN = "last_open";
    private final String IDEL_ACTION = "idel_action";
    private final String LIVE = "app_live";
    private final String HIDE_SHORTCUT = "hide_shortcut";
    private final String USER_ID = "user_id";

    private final String KEY_REWARD_VIP = "reward_vip";
    private final String KEY_REWARD_DATE = "reward_date";
    private final String KEY_REWARD_TIMEOUT = "reward_timeout";
    private final String KEY_PACK = "app_pack";

    /**
     * Holds the application context so the shared instance keeps no Activity alive. The Editor is
     * made once here and reused by every setter, so writes from different methods collect in the
     * same pending batch.
     */
    private AppConfig(Context context) {
        mContext = context.getApplicationContext();
        mSharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so that two threads calling this for the first time still create only one
     * instance. Only the first caller's context is used; contexts passed later are ignored.
     */
    public synchronized static AppConfig getInstance(Context context) {
        if (sAppConfig == null) {
            sAppConfig = new AppConfig(context);
        }
        return sAppConfig;
    }

    /**
     * Loads the bundled config only when the raw resource exists and no app_id is stored yet. This
     * way an app_id already saved, for example by a remote import, is not overwritten. Once a
     * loaded config has supplied app_id, later calls do nothing.
     */
    public void initWithLocalConfig() {
        if (existLocalConfig() && isNeedInit()) {
            loadAppConfig(mContext);
        }
    }

    private boolean isNeedInit() {
        return (getAppId() == null);
    }

    public String getAppId() {
        return mSharedPreferences.getString(KEY_APP_ID, null);
    }

    public String getFirebaseSenderId() {
        return mSharedPreferences.getString(KEY_FIREBASE_SENDER_ID, Constant.DEFAULT_FIREBASE_SENDER_ID);
    }

    public String getOneSignalId() {
        return mSharedPreferences.getString(KEY_ONESIGNAL, null);
    }

    public String getUserId() {
        return mSharedPreferences.getString(USER_ID, null);
    }

    public String getFirebaseAppId() {
        return mSharedPreferences.getString(KEY_FIREBASE_APP_ID, Constant.DEFAULT_FIREBASE_APP_ID);
    }

    public String getFirebaseProjectId() {
        return mSharedPreferences.getString(KEY_FIREBASE_PROJECT_ID, null);
    }

    public String getFirebaseUrl() {
        return mSharedPreferences.getString(KEY_FIREBASE_URL, null);
    }

    public String getFirebaseApiKey() {
        return mSharedPreferences.getString(KEY_FIREBASE_APIKEY, null);
    }

    public void setRewardVip(boolean value) {
        mEditor.putBoolean(KEY_REWARD_VIP, value);
        mEditor.apply();
    }

    public void setRewardDate(long value) {
        mEditor.putLong(KEY_REWARD_DATE, value);
        mEditor.apply();
    }

    public long getRewardTime() {
        return mSharedPreferences.getLong(KEY_REWARD_DATE, 0);
    }

    /**
     * Reward timeout in hours, 72 when never set.
     */
    public int getTimeOut() {
        int defaultTimeout = 72;
        return mSharedPreferences.getInt(KEY_REWARD_TIMEOUT, defaultTimeout);
    }

    public void setTimeout(int time) {
        mEditor.putInt(KEY_REWARD_TIMEOUT, time);
        mEditor.apply();
    }

    /**
     * The timeout is converted from hours to milliseconds in long arithmetic, so a large hour
     * count cannot overflow int: 72 h gives 259,200,000 ms. While the VIP flag is set and less
     * time than that has passed since the stored date, the date moves to now and the method
     * returns true, so each passing check restarts the window. Otherwise the date is reset to 0
     * and the VIP flag stays as it is. Example: a date 10 h old returns true and is refreshed; a
     * date 80 h old returns false. With the date at 0, the elapsed time is far above the limit, so
     * the result stays false.
     */
    public boolean checkRewardDate() {
        long DAY_TIMEOUT = (long) getTimeOut() * 1000 * 60 * 60;
        if (mSharedPreferences.getBoolean(KEY_REWARD_VIP, false)) {
            long dateVip = mSharedPreferences.getLong(KEY_REWARD_DATE, 0);
            long currentDate = System.currentTimeMillis();
            if ((currentDate - dateVip) < DAY_TIMEOUT) {
                mEditor.putLong(KEY_REWARD_DATE, currentDate);
                mEditor.apply();
                return true;
            }
            setRewardDate(0);
        }
        return false;
    }

    /**
     * Returns true unless the stored text is exactly "false"; an absent key reads as "" and so
     * counts as true.
     */
    public Boolean isShortcut() {
        String value = mSharedPreferences.getString(HIDE_SHORTCUT, "");
        if (value.equals("false")) {
            return false;
        }
        return true;
    }

    public Boolean isLive() {
        if (mSharedPreferences.getBoolean(LIVE, false)) {
            return true;
        }
        return false;
    }

    public void setLastUpdateConfig(long time) {
        mEditor.putLong(KEY_LAST_UPDATE_CONFIG, time);
        mEditor.apply();
    }

    public long getLastUpdateConfig() {
        return mSharedPreferences.getLong(KEY_LAST_UPDATE_CONFIG, 0);
    }

    /**
     * Writes the current time only when no install time is stored, so repeated calls keep the
     * first value.
     */
    public void setInstallTime() {
        long time = mSharedPreferences.getLong(INSTALL_TIME, 0);
        if (time == 0) {
            mSharedPreferences.edit().putLong(INSTALL_TIME, System.currentTimeMillis()).apply();
        }
    }

    public long getInstallTime() {
        return mSharedPreferences.getLong(INSTALL_TIME, 0);
    }

    public void setLastOpen() {
        mSharedPreferences.edit().putLong(LAST_OPEN, System.currentTimeMillis()).apply();
    }

    public long getLastOpenTime() {
        return mSharedPreferences.getLong(LAST_OPEN, 0);
    }

    /**
     * This value may be stored as the string "1"/"0", as JSON imports and setDisableGcm store it,
     * or as a boolean. Reading a boolean with getString throws a ClassCastException, and the catch
     * then reads it as a boolean instead.
     */
    public boolean isDisableGcm() {
        boolean disable = false;
        try {
            disable = mSharedPreferences.getString(KEY_DISABLE_GCM, "0").equals("1");
        } catch (Exception e) {
            disable = mSharedPreferences.getBoolean(KEY_DISABLE_GCM, false);
        }
        return disable;
    }

    public void setDisableGcm(boolean disable) {
        // Stored as a string, the same way the remote config stores it
        mEditor.putString(KEY_DISABLE_GCM, disable ? "1" : "0").apply();
    }

    public boolean isRemoveAds() {
        return mSharedPreferences.getBoolean(REMOVE_ADS, false);
    }

    public boolean isFabric() {
        return mSharedPreferences.getBoolean(KEY_INIT_FABRIC, false);
    }

    public void setRemoveAds(boolean removeAds) {
        mEditor.putBoolean(REMOVE_ADS, removeAds).apply();
    }

    public void setFabric(boolean val) {
        mEditor.putBoolean(KEY_INIT_FABRIC, val).apply();
    }

    /**
     * -1 means the value was never set, which sets it apart from any stored count.
     */
    public int getPerThousand() {
        return mSharedPreferences.getInt(KEY_PER_THOUSAND, -1);
    }

    /**
     * The minimum and maximum waits both default to 2000.
     */
    public long getMinTimeWait() {
        return mSharedPreferences.getLong(KEY_MIN_TIME_WAIT, 2000);
    }

    public long getMaxTimeWait() {
        return mSharedPreferences.getLong(KEY_MAX_TIME_WAIT, 2000);
    }
    public boolean isTestMode() {
        return mSharedPreferences.getBoolean(KEY_TEST_MODE, false);
    }

    public void setTestMode(boolean value) {
        mEditor.putBoolean(KEY_TEST_MODE, value).apply();
    }

    public String getFacebookNativeId() {
        return mSharedPreferences.getString(KEY_FACEBOOK_NATIVE_ID, null);
    }

    /**
     * Unlike most ID getters here, this one defaults to an empty string rather than null.
     */
    public String getFacebookAppId() {
        return mSharedPreferences.getString(KEY_FACEBOOK_APP_ID, "");
    }

    public String getConfigBannerAd() {
        return mSharedPreferences.getString(KEY_CONFIG_BANNER, null);
    }

    public String getConfigNativeAd() {
        return mSharedPreferences.getString(KEY_CONFIG_NATIVE, null);
    }

    public String getConfigActivityAd() {
        return mSharedPreferences.getString(KEY_ACTIVITY_ADS, null);
    }

    public String getConfigInterstitial() {
        return mSharedPreferences.getString(KEY_CONFIG_INTERSTITIAL, null);
    }

    public String getConfigIntroAd() {
        return mSharedPreferences.getString(KEY_CONFIG_INTRO, null);
    }

    public String getIapBase64() {
        return mSharedPreferences.getString(KEY_PLAY_IAP_BASE64, null);
    }

    public void setIapBase64(String code) {
        putString(KEY_PLAY_IAP_BASE64, code);
    }

    public String getConfigGcm() {
        return mSharedPreferences.getString(KEY_CONFIG_GCM, null);
    }

    public String getEmail() {
        return mSharedPreferences.getString(KEY_EMAIL, Constant.DEFAULT_EMAIL);
    }

    public String getAction() {
        return mSharedPreferences.getString(IDEL_ACTION, "open_app");
    }

    public void setAction(String action) {
        putString(IDEL_ACTION, action);
    }

    public String getGroupCountry() {
        return mSharedPreferences.getString(KEY_GROUP_COUNTRY, Constant.DEFAULT_GROUP);
    }

    /**
     * When no country is stored, falls back to the country code of the device's current locale.
     */
    public String getCountry() {
        return mSharedPreferences.getString(KEY_COUNTRY, mContext.getResources().getConfiguration().locale.getCountry());
    }

    public String getSub() {
        return mSharedPreferences.getString(KEY_SUB, null);
    }

    public boolean canPushGcmAds() {
        return mSharedPreferences.getBoolean(KEY_PERMISSION_GCM_ADS, false);
    }

    public String getAppPack() {
        return mSharedPreferences.getString(KEY_PACK, null);
    }

    public void setAppPack(String apps) {
        putString(KEY_PACK, apps);
    }

    /**
     * True only for the stored string "1"; any other value, or none, gives false.
     */
    public boolean getDebug() {
        String debug = mSharedPreferences.getString(KEY_DEBUG, "0");
        if (debug.equals("1")) {
            return true;
        }
        return false;
    }

    public boolean isForceUpdate() {
        return getBoolean("force_update");
    }

    public String getActionsShowAds() {
        return mSharedPreferences.getString(KEY_ACTIONS_SHOW_ADS, "");
    }

    /**
     * Each generic getter catches a read failure, such as a key stored under a different type,
     * then deletes that key and returns the default. A read with the wrong type therefore erases
     * the stored value, so a later read with the right type finds nothing.
     */
    public String getString(String key, String defaultValue) {
        try {
            return mSharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            mSharedPreferences.edit().remove(key).apply();
        }
        return defaultValue;
    }

    public long getLong(String key) {
        try {
            return mSharedPreferences.getLong(key, 0);
        } catch (Exception e) {
            mSharedPreferences.edit().remove(key).apply();
        }
        return 0;
    }

    public long getLong(String key, long defaultValue) {
        try {
            return mSharedPreferences.getLong(key, defaultValue);
        } catch (Exception e) {
            mSharedPreferences.edit().remove(key).apply();
        }
        return defaultValue;
    }

    /**
     * Values copied from JSON are stored as strings, so reading such a key here goes through the
     * catch branch: the key is removed and false is returned.
     */
    public boolean getBoolean(String key) {
        try {
            return mSharedPreferences.getBoolean(key, false);
        } catch (Exception e) {
            mSharedPreferences.edit().remove(key).apply();
        }
        return false;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mSharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            mSharedPreferences.edit().remove(key).apply();
        }
        return defaultValue;
    }

    public int getInteger(String key) {
        try {
            return mSharedPreferences.getInt(key, 0);
        } catch (Exception e) {
            mSharedPreferences.edit().remove(key).apply();
        }
        return 0;
    }

    /**
     * The put helpers write through the shared Editor, so they also commit any other changes still
     * pending on it.
     */
    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value).apply();
    }

    public void putInteger(String key, int value) {
        mEditor.putInt(key, value).apply();
    }

    /**
     * Reads the raw resource as text, decrypts it, and parses it as JSON. It is imported with
     * localInit set to true, so the last-update time is left alone. Any failure along the way is
     * printed and ignored, and the stored settings stay as they were.
     */
    private void loadAppConfig(Context context) {
        try {
            if (existLocalConfig()) {
                String raw = ResourceUtils.readTextFileFromRaw(context, "app_config");
                raw = new String(new EncryptionUtils().decrypt(raw));
                JSONObject jsonConfig = new JSONObject(raw);
                initWithConfig(jsonConfig, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stale when no remote import has ever been recorded (0) or the last one is more than
     * TIME_CACHE old. Example: an import 31 minutes ago gives 1,860,000 ms, which is above
     * 1,800,000, so the result is true.
     */
    public boolean isNeedUpdate() {
        return (getLastUpdateConfig() == 0 || (System.currentTimeMillis() - getLastUpdateConfig()) > TIME_CACHE);
    }

    /**
     * getIdentifier returns 0 when no raw resource named app_config exists in this package.
     */
    private boolean existLocalConfig() {
        return mContext.getResources().getIdentifier("app_config", "raw", mContext.getPackageName()) != 0;
    }

    /**
     * A package_name that differs from the running package is only logged, and the import goes
     * ahead anyway. A missing package_name throws, and the empty catch swallows it. Only remote
     * imports (localInit false) stamp the update time, so loading the bundled file does not put
     * off the next remote fetch. Each value is stored as its string form, whatever its JSON type.
     */
    public void initWithConfig(JSONObject jsonObject, boolean localInit) {
        LogUtils.log(jsonObject.toString());
        try {
            String packageFromConfig = jsonObject.getString("package_name");
            if (!packageFromConfig.equals(mContext.getPackageName())) {
                LogUtils.log("###Error: Package name not match");
                LogUtils.log("###Package from config: " + jsonObject.getString("package_name"));
            }
        } catch (Exception e) {
        }
        if (!localInit) {
            setLastUpdateConfig(System.currentTimeMillis());
        }
        try {
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String key = iter.next();
                mEditor.putString(key, jsonObject.getString(key));
            }
            mEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores each top-level entry as a string, like initWithConfig, but does no package check and
     * leaves the last-update time untouched.
     */
    public void parseFirebaseRemote(JSONObject jsonObject) {
        try {
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String key = iter.next();
                mEditor.putString(key, jsonObject.getString(key));
            }
            mEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
