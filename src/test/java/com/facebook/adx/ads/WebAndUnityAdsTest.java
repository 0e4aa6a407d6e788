/*
 * Tests the web and Unity ad paths and the Facebook test-mode switch through the public ad
 * classes. Each ad test writes a one-network placement with place(), builds the ad on a
 * Robolectric activity and loads it. It then checks the views the ad adds, the activities it
 * starts, the log lines under a tag and the callback words the shared recorder gathers in heard.
 */
package com.facebook.adx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.adx.AdxTestBase;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.UnityBannerWrapper;
import com.facebook.adx.ads.wrapper.UnityInterstitialWrapper;
import com.facebook.adx.ads.wrapper.web.WebInterstitialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class WebAndUnityAdsTest extends AdxTestBase {
    /**
     * Every web placement gets this URL as its id, so each loaded-URL check compares against it.
     */
    static final String PAGE = "http://localhost/ad.html";
    /**
     * Callback words heard by listener, in arrival order; a test clears it between phases so later
     * checks see only new events.
     */
    final List<String> heard = new ArrayList<>();
    final BaseAdListener listener = new NativeTest.Recorder(heard);
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Writes key "ad_" + placement as a network_list with a single entry of the given network and
     * PAGE as its id, plus an empty config object; e.g. place("wb", "web") stores ad_wb for the
     * web network.
     */
    void place(String placement, String network) {
        config().putString("ad_" + placement, "{\"network_list\":[{\"network\":\"" + network + "\",\"id\":\"" + PAGE + "\"}],\"config\":{}}");
    }

    @Test
    public void webNativeShowsThePageInItsTemplate() {
        place("wn", "web");
        Native ad = new Native(activity, "wn");
        ad.loadAd();
        // The view tree is read only after idle(), so the template need not exist straight after
        // loadAd: Native's first child is a BaseAdView whose first child is the WebView.
        idle();
        BaseAdView template = (BaseAdView) ad.getChildAt(0);
        WebView page = (WebView) template.getChildAt(0);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webInterstitialOpensItsScreenWhoseCloseButtonFinishesIt() {
        place("wi", "web");
        Interstitial ad = new Interstitial(activity, "wi");
        ad.setBaseAdListener(listener);
        ad.loadAd();
        // Unlike the native ad, the interstitial's "loaded" is heard straight after loadAd, with
        // no idle() between.
        assertEquals(List.of("loaded"), heard);
        ad.showAd();
        Intent screen = nextStartedActivity();
        assertEquals(WebInterstitialActivity.class.getName(), screen.getComponent().getClassName());

        WebInterstitialActivity shown = Robolectric.buildActivity(WebInterstitialActivity.class, screen).setup().get();
        // The screen's content root holds one layout: child 0 is the WebView showing PAGE, child 1
        // the close control clicked below.
        ViewGroup layout = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PAGE, shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
        layout.getChildAt(1).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void webBannerReportsFinishedPagesFailuresAndTappedLinks() {
        place("wb", "web");
        Banner banner = new Banner(activity, "wb");
        banner.setBaseAdListener(listener);
        banner.loadAd();
        WebView page = (WebView) banner.getChildAt(0);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The banner reports loaded only once its WebViewClient is told the page finished, not on
        // loadAd itself.
        client.onPageFinished(page, PAGE);
        assertEquals(List.of("loaded"), heard);

        // A tapped link is taken over (true) and opened as an ACTION_VIEW intent for that URL,
        // adding "opened" after "loaded".
        assertTrue(client.shouldOverrideUrlLoading(page, "http://localhost/offer"));
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/offer", browser.getDataString());
        assertEquals(List.of("loaded", "opened"), heard);

        heard.clear();
        banner.loadAd();
        // An error before the finish leaves only "error" in heard, so a finish that follows a
        // failure must not report loaded.
        client.onReceivedError(page, -2, "unreachable", PAGE);
        client.onPageFinished(page, PAGE);
        assertEquals("a failed page reports its error only", List.of("error"), heard);
    }

    @Test
    public void unityInterstitialShowsItselfOnLoadAndUnityBannerFillsOrFails() {
        List<String> others = new ArrayList<>();
        // These two listeners, one on placement u2 and one on a destroyed u1 wrapper, share
        // others, which must stay empty.
        new UnityInterstitialWrapper(activity, new NativeTest.Recorder(others), "u2", From.INAPP);
        new UnityInterstitialWrapper(activity, new NativeTest.Recorder(others), "u1", From.INAPP).onDestroy();
        new UnityInterstitialWrapper(activity, listener, "u1", From.INAPP).loadAd();
        idle();
        // After idle() the u1 wrapper has logged "show u1" and its listener heard loaded then
        // closed: it shows itself as soon as it loads.
        assertTrue(logs("UnityAds").contains("show u1"));
        assertEquals(List.of("loaded", "closed"), heard);
        assertEquals("another placement's and a destroyed wrapper's listeners hear nothing", List.of(), others);

        heard.clear();
        new UnityBannerWrapper(activity, "b1", listener, AdSize.SMALL).loadAd();
        // Id "b1" fills and the empty id fails, heard in that order.
        new UnityBannerWrapper(activity, "", listener, AdSize.SMALL).loadAd();
        idle();
        assertEquals(List.of("loaded", "error"), heard);
    }

    @Test
    public void testModeSwitchesFacebookToDebugOnlyWhenOn() {
        AdsUtils.initTestMode(app());
        // With test mode at its default, nothing is logged under FacebookAds.
        assertTrue(logs("FacebookAds").isEmpty());

        config().setTestMode(true);
        // Once test mode is on, the same call logs three settings, in this order.
        AdsUtils.initTestMode(app());
        assertEquals(List.of("setTestMode true", "setDebugBuild true", "setIntegrationErrorMode INTEGRATION_ERROR_CRASH_DEBUG_MODE"),
                logs("FacebookAds"));
    }
}
