package com.facebook.adx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.adx.commons.AppConfig;
import com.unity3d.player.UnityPlayer2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a phone would: the manifest's Application, the launcher, then
 * each screen it opens. Prints every screen reached, what it shows and what the log says of ads.
 * Not part of the test suite; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The bundled config points the web game at this machine; -Dgame_url=... puts another
        // address in, as a remote config would.
        if (System.getProperty("game_url") != null) {
            AppConfig.getInstance(RuntimeEnvironment.getApplication())
                    .putString("game_url", System.getProperty("game_url"));
        }
        Class<? extends Activity> screen = UnityPlayer2Activity.class;
        Intent intent = null;
        while (screen != null) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("SCREEN " + screen.getName() + describe(activity)
                    + (activity.isFinishing() ? " (finished)" : ""));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = intent == null ? null : activityClass(intent);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("AdMob|AppLovin|UnityAds|FacebookAds|FirebaseAnalytics|ADX|MON")) {
                System.out.println("LOG " + item.tag + ": " + item.msg);
            }
        }
    }

    private static String describe(Activity activity) {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0
                ? ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) : null;
        if (content instanceof WebView) {
            return " shows a WebView at " + shadowOf((WebView) content).getLastLoadedUrl();
        }
        return content == null ? " shows nothing" : " shows " + content.getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            return null;
        }
    }
}
