package com.facebook.adx.firebase;

import android.app.Activity;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.OnConfigListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches Firebase Remote Config into AppConfig, then tells the listener. The work starts in the
 * constructor.
 */
public class RemoteConfig {

    /**
     * Whether the fetch succeeds or not, the values Remote Config then holds are stored, each as a
     * string, and onCompleted runs once on the main thread.
     */
    public RemoteConfig(final Activity activity, final OnConfigListener listener) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                JSONObject values = new JSONObject();
                for (Map.Entry<String, FirebaseRemoteConfigValue> entry : remoteConfig.getAll().entrySet()) {
                    try {
                        values.put(entry.getKey(), entry.getValue().asString());
                    } catch (JSONException e) {
                    }
                }
                AppConfig.getInstance(activity).parseFirebaseRemote(values);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted();
                    }
                });
            }
        });
    }
}
