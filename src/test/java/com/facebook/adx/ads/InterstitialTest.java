/*
 * Checks Interstitial placements, the automatic interstitials keyed to an activity name, the
 * action-based pacing in AdsHelper, and how the AdMob wrapper reports a close. Outcomes come from
 * three sources: the Rec list of event names, the tagged log lines, and the main looper's clock.
 * idleFor moves that clock by exact milliseconds so time-based steps can be pinned. find walks a
 * view tree and is also imported by the banner test.
 */
package com.facebook.adx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.adx.AdxTestBase;
import com.facebook.adx.ads.wrapper.AdmobInterstitialWrapper;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialTest extends AdxTestBase {

    /**
     * The opening of a placement with one admob entry, deliberately left unclosed so that a test
     * can append status, target or config and then close it with a brace.
     */
    static final String ADMOB = "{\"network_list\":[{\"network\":\"admob\",\"id\":\"a\"}]";

    /** Records what a placement tells the app. */
    static class Rec extends ArrayList<String> implements BaseAdListener {
        /**
         * Each callback adds one word, so a list equal to loaded, opened, closed proves both which
         * events came and their order.
         */
        public void onAdLoaded() { add("loaded"); }
        public void onAdError(String m) { add("error"); }
        public void onAdOpened() { add("opened"); }
        public void onAdClosed() { add("closed"); }
    }

    /**
     * Loads without showing, then idles the main looper so callbacks the wrappers posted have run
     * before the record is read.
     */
    private Rec load(Interstitial ad) {
        Rec rec = new Rec();
        ad.setBaseAdListener(rec);
        ad.loadAd();
        idle();
        return rec;
    }

    /**
     * Counts the AdMob show lines, which is how many interstitials were actually shown.
     */
    private long shows() {
        return logs("AdMob").stream().filter(m -> m.startsWith("InterstitialAd show")).count();
    }

    @Test
    public void failingEntryFallsThroughToTheNextAndLoadAndShowOpensThenCloses() {
        // No "ad_menu": the placement uses the global ad_fullscreen waterfall.
        config().putString("ad_fullscreen", "{\"network_list\":[{\"network\":\"facebook\",\"id\":\"\"},"
                + "{\"network\":\"admob\",\"id\":\"a\"}]}");
        // The facebook entry's empty id fails with a no-fill log and the admob entry serves.
        // loadAndShow shows as soon as the ad loads, so opened and closed follow loaded.
        Interstitial ad = new Interstitial(app(), "menu");
        Rec rec = new Rec();
        ad.setBaseAdListener(rec);
        ad.loadAndShow();
        idle();
        assertTrue(logs("FacebookAds").contains("InterstitialAd fail : 1001 no fill"));
        assertEquals(Arrays.asList("loaded", "opened", "closed"), rec);
        assertEquals(1, shows());
    }

    @Test
    public void disabledUntargetedOrExhaustedPlacementsReportAnError() {
        // Three placements that must each end in a single error: status 0, a US-only target
        // against country VN, and a waterfall whose entries both fail.
        config().putString("country_code", "VN");
        List<String> placements = Arrays.asList(ADMOB + ",\"status\":0}", ADMOB + ",\"target\":[\"US\"]}",
                "{\"network_list\":[{\"network\":\"facebook\",\"id\":\"\"},{\"network\":\"facebook\",\"id\":\"\"}]}");
        for (String json : placements) {
            config().putString("ad_p", json);
            // The JSON is the assertion message, so a failure names its case.
            assertEquals(json, Arrays.asList("error"), load(new Interstitial(app(), "p")));
        }
        config().putString("ad_p", ADMOB + "}");
        // With ads removed even a valid placement errors, and it does so before any request: the
        // AdMob load line does not appear.
        config().setRemoveAds(true);
        assertEquals(Arrays.asList("error"), load(new Interstitial(app(), "p")));
        assertFalse(logs("AdMob").contains("InterstitialAd load ca-app-pub-3940256099942544/1033173712"));
    }

    /**
     * Writes the auto placement keyed by auto_ plus the lower-cased activity name, then starts
     * that activity so the placement acts on its start.
     */
    private void start(String config) {
        config().putString("ad_auto_unityplayeractivity", ADMOB + ",\"config\":" + config + "}");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
    }

    @Test
    public void autoInterstitialsLoadAndShowAsTheirActivityStarts() {
        // load fills without showing, and ad_show names the placement whose ad a later start will
        // show.
        start("{\"ad_action\":\"load\",\"ad_show\":\"auto_unityplayeractivity\"}");
        assertTrue(logs("AdMob").contains("InterstitialAd fill ca-app-pub-3940256099942544/1033173712"));
        // A later start with show uses the ad loaded earlier, giving one show; show_now then gives
        // a second.
        start("{\"ad_action\":\"show\"}");
        assertEquals(1, shows());
        start("{\"ad_action\":\"show_now\"}");
        assertEquals(2, shows());
    }

    @Test
    public void loadShowNextShowsOnTheSecondStart() {
        // load_show_next fills on this start and shows on the next one, so the count goes from 0
        // to 1.
        start("{\"ad_action\":\"load_show_next\"}");
        assertEquals(0, shows());
        start("{\"ad_action\":\"load_show_next\"}");
        assertEquals(1, shows());
    }

    @Test
    public void autoRewardLoadsEvenWithAdsRemovedWhileAutoInterstitialsStop() {
        // The reward value is a bare list of network entries, not a placement object. With ads
        // removed it still loads through applovin r, while the show_now auto interstitial shows
        // nothing.
        config().setRemoveAds(true);
        config().putString("ad_auto_reward_unityplayeractivity",
                "[{\"network\":\"facebook\",\"id\":\"f\"},{\"network\":\"applovin\",\"id\":\"r\"}]");
        start("{\"ad_action\":\"show_now\"}");
        assertTrue(RewardAds.isReady());
        assertTrue(logs("AppLovin").contains("MaxRewardedAd fill r"));
        assertEquals(0, shows());
    }

    @Test
    public void actionShowsLoadingDialogThenTheAdAndMinTimeThrottlesTheNext() {
        // level is an action placement with a 60000 ms min_time. menu has no type and min_time 0,
        // and matching it opens no dialog.
        config().putString("activity_ads", "[{\"name\":\"level\",\"min_time\":60000,\"type\":\"action\"},"
                + "{\"name\":\"menu\",\"min_time\":0}]");
        config().putString("ad_fullscreen", ADMOB + "}");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHelper helper = AdsHelper.getInstance(game);
        helper.loadAds();
        idle();
        helper.showAdsIfMatchAction("menu");
        assertEquals(null, ShadowDialog.getLatestDialog());

        helper.showAdsIfMatchAction("level");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("the dialog sits on the game's window", game, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("Loading ads...", find(dialog.getWindow().getDecorView(), TextView.class).getText().toString());
        // Timing trace: the ad is shown 500 ms after the action, not at 499. The dialog stays up
        // for another 500 ms, so it is gone 1000 ms after the action.
        idleFor(499);
        assertEquals(0, shows());
        idleFor(1);
        assertEquals(1, shows());
        assertTrue(dialog.isShowing());
        idleFor(500);
        assertFalse(dialog.isShowing());

        // A second level action inside its 60000 ms min_time does nothing: even after 1000 ms
        // there is no new dialog and still one show.
        helper.showAdsIfMatchAction("level");
        idleFor(1000);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, shows());
    }

    @Test
    public void admobAdLeftForAnotherAppReportsItsCloseOnce() {
        Rec rec = new Rec();
        // The wrapper is driven directly, twice: once with the user leaving the app during the ad
        // and once without.
        AdmobInterstitialWrapper ad = new AdmobInterstitialWrapper(app(), rec, "a", From.INAPP);
        for (boolean leave : new boolean[]{true, false}) {
            ad.loadAd();
            idle();
            ad.showAd();
            // runOneTask runs just the show, so onAdLeftApplication arrives while the ad is open
            // and before idle runs the close.
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (leave) ad.onAdLeftApplication();
            idle();
        }
        // Each round reports closed exactly once; leaving the app adds no second close.
        assertEquals(Arrays.asList("loaded", "opened", "closed", "loaded", "opened", "closed"), rec);
    }

    /** The first view of a type in a view tree. */
    static <T> T find(View view, Class<T> type) {
        // Depth-first, with children in index order, so the first match in that order is returned;
        // null if nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due by then.
     */
    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
