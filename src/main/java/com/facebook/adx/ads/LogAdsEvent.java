/*
 * Reports ad lifecycle events for one ad unit to Firebase through BaseLog, and, when the source is
 * INAPP, also as an encrypted POST with device details to a tracking endpoint. Each public log
 * method only picks an action word; logToServer builds the event name from it plus the network and
 * ad type names. For example, logClick with network N and type T gives "click_N_T" for the server
 * and "click_N_T_INAPP" for Firebase.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.adx.api.SdkApi;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.EncryptionUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.firebase.BaseLog;

import java.util.HashMap;
import java.util.Map;

public class LogAdsEvent {

    private final String TAG = LogAdsEvent.class.getSimpleName();
    private Context context;
    private AdNetwork adNetwork;
    private AdsType adsType;
    /**
     * This default is overwritten by init with whatever the constructor is given.
     */
    private From from = From.INAPP;
    private String adUnitId;

    public LogAdsEvent(Context context, AdNetwork adNetwork, AdsType adsType, From from, String adUnitId) {
        init(context, adNetwork, adsType, from, adUnitId);
    }


    private void init(Context context, AdNetwork adNetwork, AdsType adsType, From from, String adUnitId) {
        this.context = context;
        this.adNetwork = adNetwork;
        this.adsType = adsType;
        this.from = from;
        this.adUnitId = adUnitId;
    }

    public void logLoad() {
        logToServer("request");
    }

    public void logClick() {
        logToServer("click");
    }

    public void logOpen() {
        logToServer("open");
    }

    public void logImpression() {
        logToServer("impression");
    }


    public void logClose() {
        logToServer("close");
    }

    public void logError() {
        logToServer("error");
    }

    public void logError(int errorCode) {
        // The code is folded into the action name, so error code 3 becomes "error_3".
        logToServer("error_" + errorCode);
    }

    public void logRequestSuccess() {
        logToServer("adLoaded");
    }

    private void logToServer(String key) {
        String eventType = key + "_" + adNetwork.name() + "_" + adsType.name();
        logToFirebase(eventType);
        //IN APP
        if (from == From.INAPP) {
            // Device info fields form the base of the request map, and the ad fields are added on
            // top of them.
            Map<String, String> params = DeviceUtils.getInstance(context).creatDeviceInfoParams();
            params.put("action", "log_ad");
            params.put("type", eventType);
            params.put("type_ad", adsType.name());
            if (adUnitId != null) {
                params.put("adUnitId", adUnitId);
            }
            // The whole map is sent as one encrypted string, not as plain form fields.
            String paramsString = EncryptionUtils.getPostDataStringEncrypt(params);
            Log.wtf("LOGADS","LOGADS");
            // The host name comes from ToolUtils.decode at runtime, and only the scheme, the
            // "track." prefix and the "/log/ad" path appear in the source.
            SdkApi.request("https://track." + ToolUtils.decode("46a35ed5b1aad948fe33136bb1ab35d4") + "/log/ad", paramsString);
        }
    }

    private void logToFirebase(String key) {
        // A NONE source gets no suffix, so its Firebase name matches the server name; other
        // sources append their enum name.
        if (from != From.NONE) {
            key = key + "_" + from.name();
        }
        Map<String, String> params = new HashMap<>();
        if (adUnitId != null) {
            params.put("adUnitId", adUnitId);
        }
        BaseLog log = BaseLog.getInstance(context);
        log.logEvent(key, params);
    }

}
