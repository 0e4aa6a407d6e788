package com.facebook.adx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.adx.commons.AppConfig;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs a test in the app as the manifest starts it (its Application has seeded AppConfig and
 * registered BaseAppLifecycle). Robolectric keeps static fields from test to test, so the SDK's
 * singletons and the stand-ins' static state are cleared after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdxTestBase {

    private static final String[] STATEFUL_CLASSES = {
            "com.facebook.adx.BaseAppLifecycle",
            "com.facebook.adx.commons.AppConfig",
            "com.facebook.adx.commons.DeviceUtils",
            "com.facebook.adx.firebase.BaseLog",
            "com.facebook.adx.ads.AdsHelper",
            "com.facebook.adx.commons.ad.MonsterAdLoader",
            "com.facebook.adx.commons.lazylist.ImageLoader",
            "com.facebook.adx.ads.wrapper.banner.BannerInterstitialActivity",
            "com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialActivity",
            "com.facebook.adx.ads.wrapper.web.WebInterstitialActivity",
            "com.google.firebase.analytics.FirebaseAnalytics",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
            "com.unity3d.ads.UnityAds",
    };

    @After
    public void resetStaticState() throws Exception {
        for (String name : STATEFUL_CLASSES) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers)) continue;
                field.setAccessible(true);
                if (Modifier.isFinal(modifiers)) {
                    if (field.get(null) instanceof Collection) ((Collection<?>) field.get(null)).clear();
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (field.getType() == long.class || field.getType() == int.class) {
                    field.set(null, field.getType() == long.class ? (Object) 0L : (Object) 0);
                } else {
                    field.set(null, null);
                }
            }
        }
        BaseAppLifecycle.REWARD_KEY = "rewarded";
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected AppConfig config() {
        return AppConfig.getInstance(app());
    }

    /** Runs everything posted to the main looper so far, as the phone's main thread would. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag, in order. */
    protected List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
