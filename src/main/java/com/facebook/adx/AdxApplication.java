package com.facebook.adx;

import android.app.Application;

import com.facebook.adx.commons.AppConfig;

/**
 * Starts the SDK: seeds AppConfig from the bundled config and registers the ad lifecycle.
 */
public class AdxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance(this).initWithLocalConfig();
        registerActivityLifecycleCallbacks(new BaseAppLifecycle(this));
    }
}
