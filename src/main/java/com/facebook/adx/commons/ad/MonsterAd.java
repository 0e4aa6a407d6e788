package com.facebook.adx.commons.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * One house ad of the config's app pack. JSON keys: title, description, dev_name, call_action,
 * icon, banner (image addresses), rate (optional) and url (the address a click opens).
 */
public class MonsterAd {
    private String title;
    private String description;
    private String devName;
    private String callAction;
    private String icon;
    private String banner;
    private String rate;
    private String url;

    /**
     * Missing text keys read as empty strings; a missing or null rate stays null.
     */
    MonsterAd(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        devName = json.optString("dev_name");
        callAction = json.optString("call_action");
        icon = json.optString("icon");
        banner = json.optString("banner");
        rate = json.isNull("rate") ? null : json.optString("rate");
        url = json.optString("url");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDevName() {
        return devName;
    }

    public String getCallAction() {
        return callAction;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getRate() {
        return rate;
    }

    /**
     * Opens the ad's url in a new task, so a non-Activity context can call it.
     */
    public void goBrowser(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
