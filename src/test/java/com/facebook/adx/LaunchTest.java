/*
 * Drives the app's launch screens under Robolectric and checks what each start leads to, reading
 * three things: the intents started, the view tree and the tagged log lines. It covers the
 * launcher handing off to the web game, the app-open ad that fills on one start and shows on the
 * next, the country target of that ad, an app-open interstitial paced by a skip count and a time
 * throttle, and the forced-update screen. Each test writes its remote-config keys through config()
 * before building the activity, because the activity reads them during setup. returnToTheApp and
 * findWebView are the shared helpers.
 */
package com.facebook.adx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.adx.update.UpdateAppActivity;
import com.facebook.adx.webview.Playgame;
import com.unity3d.player.UnityPlayer2Activity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class LaunchTest extends AdxTestBase {

    @Test
    public void sideloadedInstallOpensTheWebGameAtItsBundledAddress() {
        // setup() runs the whole create-to-visible sequence, so the launcher has already made its
        // choice and finished by the next line.
        ActivityController<UnityPlayer2Activity> launcher = Robolectric.buildActivity(UnityPlayer2Activity.class).setup();

        // A launcher that finishes during its own setup shows nothing; what it does is the intent
        // it leaves behind.
        assertTrue(launcher.get().isFinishing());
        Intent next = nextStartedActivity();
        assertEquals(Playgame.class.getName(), next.getComponent().getClassName());

        // The intent the launcher started is passed on, so Playgame is built with the same extras
        // it would receive on a device.
        Playgame game = Robolectric.buildActivity(Playgame.class, next).setup().get();
        WebView webView = findWebView(game);
        // No game_url is put into the config here, so this is the address the app carries with it.
        assertEquals("http://localhost:8080/game/game-13", shadowOf(webView).getLastLoadedUrl());
        // A WebView has JavaScript and DOM storage off by default, so these checks prove Playgame
        // turned both on.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
    }

    @Test
    public void bundledAppOpenAdLoadsOnFirstStartAndShowsOnTheNext() {
        // The first start only fills the app-open ad; nothing is shown until a later start.
        ActivityController<UnityPlayerActivity> first = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // A sideloaded install asks for AdMob's test unit instead of the bundled one.
        assertTrue(logs("AdMob").contains("AppOpenAd fill ca-app-pub-3940256099942544/3419835294"));

        // The first instance is destroyed completely, so the show logged next comes from a fresh
        // activity using the ad filled earlier.
        first.pause().stop().destroy();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(logs("AdMob").contains("AppOpenAd show ca-app-pub-3940256099942544/3419835294"));
    }

    @Test
    public void appOpenAdFollowsItsCountryTarget() {
        // The country is VN and the target lists only US, so the placement is out of target and
        // nothing at all is logged under AdMob, not even a load.
        config().putString("country_code", "VN");
        config().putString("ad_ad_open", "{\"network_list\":[{\"network\":\"admob\",\"id\":\"open\"}],"
                + "\"target\":[\"US\"],\"config\":{}}");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(logs("AdMob").isEmpty());

        // Only the country changes here; the same placement JSON now matches its target and the
        // fill goes through.
        config().putString("country_code", "US");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(logs("AdMob").contains("AppOpenAd fill ca-app-pub-3940256099942544/3419835294"));
    }

    @Test
    public void withoutAnAdmobEntryTheAppOpenAdIsAnInterstitialShownOnReturnAfterItsSkipAndThrottle() {
        // The config value is a JSON string nested inside the JSON, so it is escaped twice. type
        // full makes the app-open ad an interstitial, and skip 1 passes over the first start.
        config().putString("ad_ad_open", "{\"network_list\":[{\"network\":\"facebook\",\"id\":\"open\"}],"
                + "\"config\":\"{\\\"type\\\":\\\"full\\\",\\\"skip\\\":1}\"}");
        ActivityController<UnityPlayerActivity> activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue("the first start is skipped", logs("FacebookAds").isEmpty());
        // The first return after the skipped start fills the ad but does not show it; the show
        // waits for the next return.
        returnToTheApp(activity);
        assertTrue(logs("FacebookAds").contains("InterstitialAd fill open"));
        assertFalse(logs("FacebookAds").contains("InterstitialAd show open"));

        // The second return shows the ad once, and the close is logged as well.
        returnToTheApp(activity);
        assertEquals(1, Collections.frequency(logs("FacebookAds"), "InterstitialAd show open"));
        assertTrue("closed", logs("FacebookAds").contains("InterstitialAd close open"));

        // These two returns come right after a show, so they fall inside the throttle and the show
        // count stays at 1.
        returnToTheApp(activity);
        returnToTheApp(activity);
        assertEquals("within the throttle", 1, Collections.frequency(logs("FacebookAds"), "InterstitialAd show open"));
        // lastTimeAds is static, so it is shared by every activity instance. Moving it back 9000
        // ms puts the last show outside the throttle, and the next return shows a second time.
        BaseAppLifecycle.lastTimeAds -= 9000;
        returnToTheApp(activity);
        assertEquals(2, Collections.frequency(logs("FacebookAds"), "InterstitialAd show open"));
    }

    /**
     * Takes one activity out and back in: pause, save state, stop, then restart. idle() then runs
     * the work the return posted to the main looper.
     */
    private void returnToTheApp(ActivityController<?> activity) {
        activity.pause().saveInstanceState(new Bundle()).stop().restart();
        idle();
    }

    @Test
    public void forcedUpdateOpensTheUpdateScreenWhoseButtonOpensTheStorePage() {
        // The string "false" is not a boolean, and nothing is started for it; the next step stores
        // a real boolean true.
        config().putString("force_update", "false");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertNull("a value that is no boolean forces nothing", nextStartedActivity());

        config().putBoolean("force_update", true);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Intent update = nextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());

        // Building the update screen must not start a second update screen; the null check below
        // proves it.
        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class, update).setup().get();
        assertNull("the update screen does not open itself again", nextStartedActivity());
        // The views are read by position: the content's first child is the LinearLayout, and that
        // layout's second child is the store button. Reordering the screen's views breaks this
        // test.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) layout.getChildAt(1)).performClick();
        // The click opens the store page for the app's own package through a market URI.
        assertEquals("market://details?id=com.facebook.adx", nextStartedActivity().getDataString());
    }

    /**
     * Expects the WebView to be the first child of android.R.id.content. If it were wrapped in a
     * layout, the cast would fail.
     */
    static WebView findWebView(Activity activity) {
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
