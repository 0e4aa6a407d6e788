/*
 * Checks the splash IntroFrameLayout, the RewardAds store and RewardLayout. The splash is built in
 * code from a progress bar and a button, with an empty tag and Playgame's class name as its
 * content description, and then started by calling onFinishInflate as inflation would. The splash
 * tests follow the visibility of the button and bar, the ad logs and the next started activity.
 * The reward tests write time stamps under config keys and move them back by whole hours to cross
 * the timeout.
 */
package com.facebook.adx.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.facebook.adx.AdxTestBase;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialActivity;
import com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialActivity;
import com.facebook.adx.ads.wrapper.web.WebInterstitialActivity;
import com.facebook.adx.webview.Playgame;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class SplashAndRewardTest extends AdxTestBase {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an attribute set carrying android:tag and android:contentDescription, the two values
     * the splash and reward layouts are given here.
     */
    private AttributeSet attrs(String tag, String description) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, tag)
                .addAttribute(android.R.attr.contentDescription, description).build();
    }

    /**
     * The progress bar is added first and the button second; the returned array keeps that order.
     */
    private View[] splash(Activity activity) {
        IntroFrameLayout intro = new IntroFrameLayout(activity,
                attrs("", Playgame.class.getName()));
        View[] views = {new ProgressBar(activity), new Button(activity)};
        intro.addView(views[0]);
        intro.addView(views[1]);
        // Called by hand because nothing is inflated from XML; the splash begins its work here.
        intro.onFinishInflate();
        return views;
    }

    @Test
    public void splashLoadsTheRemoteIntroAdShowsItOnClickAndOpensMainOnClose() {
        // Defaults set on FirebaseRemoteConfig reach the app's config after idle, and
        // reward_timeout 48 comes back as the string "48".
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("reward_timeout", 48, "ad_intro",
                "{\"network_list\":[{\"network\":\"applovin\",\"id\":\"intro\"}],\"config\":{\"type\":\"full\",\"skip\":1}}"));
        Activity first = activity();
        View[] views = splash(first);
        // Until the fetch ends, only the progress bar is visible.
        assertEquals(View.GONE, views[1].getVisibility());
        assertEquals(View.VISIBLE, views[0].getVisibility());

        idle();
        assertEquals("48", config().getString("reward_timeout", null));
        assertTrue(logs("AppLovin").contains("MaxInterstitialAd fill intro"));
        assertEquals(View.VISIBLE, views[1].getVisibility());
        assertEquals(View.GONE, views[0].getVisibility());

        // The click sets first_time and shows the intro ad; main is not opened until the ad
        // closes.
        views[1].performClick();
        assertTrue(config().getBoolean("first_time"));
        assertNull("main opens only when the ad closes", nextStartedActivity());
        idle();
        assertTrue(logs("AppLovin").contains("MaxInterstitialAd close intro"));
        assertEquals(Playgame.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // With first_time set, a later splash goes straight to Playgame and finishes without
        // another fetch, so there is one FirebaseRemoteConfig log line in all.
        Activity later = activity();
        splash(later);
        assertEquals(Playgame.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
        assertEquals(1, logs("FirebaseRemoteConfig").size());
    }

    @Test
    public void splashButtonAppearsWithoutAnAdWhenItFailsOrWhenOffline() {
        // An applovin entry with an empty id fails with 204 no fill, yet the button still appears
        // and leads to main with no ad.
        config().putString("ad_intro", "{\"network_list\":[{\"network\":\"applovin\",\"id\":\"\"}]}");
        View[] views = splash(activity());
        idle();
        assertTrue(logs("AppLovin").contains("MaxInterstitialAd fail : 204 no fill"));
        assertEquals(View.VISIBLE, views[1].getVisibility());
        views[1].performClick();
        assertEquals(Playgame.class.getName(), nextStartedActivity().getComponent().getClassName());

        config().putBoolean("first_time", false);
        // With no active network the button shows at once, and nothing is fetched or requested, as
        // the unchanged log counts prove.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int fetches = logs("FirebaseRemoteConfig").size(), ads = logs("AppLovin").size();
        views = splash(activity());
        assertEquals(View.VISIBLE, views[1].getVisibility());
        assertEquals(View.GONE, views[0].getVisibility());
        idle();
        assertEquals(fetches, logs("FirebaseRemoteConfig").size());
        assertEquals(ads, logs("AppLovin").size());
    }

    @Test
    public void splashFallingThroughToANativeBannerOrWebScreenOpensMainWhenThatScreenCloses() {
        // For each screen type, a failing facebook entry falls through to an entry that opens its
        // own activity.
        Map<String, Class<? extends Activity>> screens = Map.of("native", NativeInterstitialActivity.class,
                "banner", BannerInterstitialActivity.class, "web", WebInterstitialActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
            config().putBoolean("first_time", false);
            config().putString("ad_intro", "{\"network_list\":[{\"network\":\"facebook\",\"id\":\"\"},"
                    + "{\"network\":\"" + screen.getKey() + "\",\"id\":\"intro\"}]}");
            Activity first = activity();
            View[] views = splash(first);
            idle();
            views[1].performClick();
            Intent shown = nextStartedActivity();
            assertEquals(screen.getValue().getName(), shown.getComponent().getClassName());
            // The screen is set up and then destroyed, because closing that screen is what opens
            // main and finishes the splash.
            Robolectric.buildActivity(screen.getValue(), shown).setup().destroy();
            assertEquals(Playgame.class.getName(), nextStartedActivity().getComponent().getClassName());
            assertTrue(screen.getKey(), first.isFinishing());
        }
    }

    @Test
    public void rewardIsStampedUnderItsKeyAndLastsTheGivenHours() {
        Activity activity = activity();
        // Constructing RewardAds starts a load for key reward; hasAd stays false until idle
        // completes it.
        new RewardAds(activity, "reward");
        assertFalse(RewardAds.hasAd(activity, 24));
        idle();
        assertTrue(RewardAds.hasAd(activity, 24));

        // Showing under level writes the current time under config key level and uses up the
        // loaded ad, so hasAd turns false.
        RewardAds.show("level");
        idle();
        long stamp = config().getLong("level");
        assertTrue(System.currentTimeMillis() - stamp < 60000);
        assertFalse(RewardAds.hasAd(activity, 24));

        // With a 24-hour timeout, a stamp 2 hours old is not timed out, while one 25 hours old is.
        config().putLong("level", System.currentTimeMillis() - 2 * HOUR);
        assertFalse(RewardAds.isTimeout(activity, "level", 24));
        config().putLong("level", System.currentTimeMillis() - 25 * HOUR);
        assertTrue(RewardAds.isTimeout(activity, "level", 24));
        // A timed-out reward still needs a loaded ad before hasAd is true.
        assertFalse("timed out but nothing loaded", RewardAds.hasAd(activity, 24));
        new RewardAds(activity, "reward");
        idle();
        assertTrue(RewardAds.hasAd(activity, 24));
    }

    @Test
    public void rewardLayoutShowsTheAdOnClickAndHidesForTheVipWindowOnceRewarded() {
        Activity activity = activity();
        // The tag vip is the reward key and the description 24 is the number of hours.
        RewardLayout layout = new RewardLayout(activity, attrs("vip", "24"));
        // No ad is ready yet, so the first click shows nothing and the layout stays visible.
        layout.performClick();
        idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertFalse(logs("AppLovin").contains("MaxRewardedAd show vip"));

        // The second click shows the loaded ad; the reward is logged and the layout hides.
        layout.performClick();
        idle();
        assertTrue(logs("AppLovin").contains("MaxRewardedAd reward vip"));
        assertEquals(View.GONE, layout.getVisibility());

        // A new layout for the same key starts hidden inside the 24-hour window and starts no load
        // of its own, so there is one load line in all.
        RewardLayout next = new RewardLayout(activity, attrs("vip", "24"));
        assertEquals(View.GONE, next.getVisibility());
        idle();
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(1, java.util.Collections.frequency(logs("AppLovin"), "MaxRewardedAd load vip"));
    }
}
