/*
 * Checks Native placements. The cases are the template each config type chooses and how an AdMob
 * fill or the house app pack fills it, the fall-through from failing entries to the next entry, to
 * a fallback banner or to an error, the close icon that offers ad removal, and templates handed in
 * by the caller, including the interstitial layout and its close countdown. load writes the
 * placement, builds the Native on one shared activity and records events into the shared heard
 * list, which tests clear between cases. template reads the filled view back whether or not a
 * wrapper sits around it.
 */
package com.facebook.adx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.adx.AdxTestBase;
import com.facebook.adx.ads.view.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class NativeTest extends AdxTestBase {
    /**
     * The title that the AdMob fill writes into a template in these tests.
     */
    static final String ADMOB_TEST_TITLE = "Test ad ca-app-pub-3940256099942544/2247696110";
    final List<String> heard = new ArrayList<>();
    /**
     * JUnit makes a fresh instance for each test, so each test gets its own activity; every Native
     * built by load hangs off it.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static class Recorder implements BaseAdListener {
        final List<String> heard;
        Recorder(List<String> heard) { this.heard = heard; }
        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdError(String m) { heard.add("error"); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdClosed() { heard.add("closed"); }
    }

    /**
     * networks is pasted into the JSON as raw text, so a caller can append keys after the list, as
     * the disabled case does with status 0.
     */
    Native load(String placement, String networks, String type, BaseAdView template) {
        config().putString("ad_" + placement, "{\"network_list\":" + networks + ",\"config\":{\"type\":\"" + type + "\"}}");
        // With a null template the config type picks the view; a given template is filled instead.
        Native ad = template == null ? new Native(activity, placement) : new Native(activity, placement, template);
        ad.setAdListener(new Recorder(heard));
        ad.loadAd();
        idle();
        return ad;
    }

    /** The filled template: Native → (AdMob's UnifiedNativeAdView →) template. */
    static BaseAdView template(Native ad) {
        // Reads the last child, so after a reload the newest fill is returned. If that child is
        // not a template, it is a wrapper whose first child is the template.
        View child = ad.getChildAt(ad.getChildCount() - 1);
        return child instanceof BaseAdView ? (BaseAdView) child : (BaseAdView) ((ViewGroup) child).getChildAt(0);
    }

    @Test
    public void admobPlacementFillsTheTemplateItsConfigChooses() {
        // medium maps to the template with no icon, which the null icon check below confirms.
        String[][] cases = {{"small", "AdViewSmall"}, {"medium", "AdViewLargeNoIcon"}, {"large", "AdViewLarge"}};
        for (String[] c : cases) {
            heard.clear();
            BaseAdView view = template(load("n_" + c[0], "[{\"network\":\"admob\",\"id\":\"x\"}]", c[0], null));
            assertEquals(c[1], view.getClass().getSimpleName());
            assertEquals(ADMOB_TEST_TITLE, view.getAdTitleView().getText().toString());
            assertEquals(c[0].equals("medium"), view.getAdIconView() == null);
            if (c[0].equals("small")) {
                assertEquals("the small button style centres its text", Gravity.CENTER,
                        ((Button) view.getAdActionView()).getGravity());
            }
            if (c[0].equals("large")) {
                assertEquals("AdMob gives no star rating", View.GONE, view.getAdRating().getVisibility());
            }
            // The impression reaches the caller as "loaded": Native forwards opened that way.
            assertEquals(List.of("loaded"), heard);
        }
    }

    @Test
    public void failingEntriesFallThroughToTheNextThenToABannerOrTheListener() {
        // Two facebook entries: the empty id fails, and p1 fills with the title Test ad p1.
        Native ad = load("fall", "[{\"network\":\"facebook\",\"id\":\"\"},{\"network\":\"facebook\",\"id\":\"p1\"}]", "small", null);
        assertTrue(logs("FacebookAds").contains("NativeAd fill p1"));
        assertEquals("Test ad p1", template(ad).getAdTitleView().getText().toString());

        // A dead native placement falls back to a Banner built from ad_banner. That Banner becomes
        // the Native's first child and reports loaded.
        config().putString("ad_banner", "{\"network_list\":[{\"network\":\"admob\",\"id\":\"b\"}],\"config\":{}}");
        heard.clear();
        ad = load("dead", "[{\"network\":\"facebook\",\"id\":\"\"}]", "small", null);
        assertTrue(ad.getChildAt(0) instanceof Banner);
        assertTrue(logs("AdMob").contains("AdView fill ca-app-pub-3940256099942544/6300978111"));
        assertEquals(List.of("loaded"), heard);

        heard.clear();
        config().putString("ad_dead2", "{\"network_list\":[{\"network\":\"facebook\",\"id\":\"\"}],\"config\":{}}");
        ad = new Native(activity, "dead2");
        // With the banner fallback switched off, a dead placement leaves no child and reports a
        // single error.
        ad.setErrorToBanner(false);
        ad.setAdListener(new Recorder(heard));
        ad.loadAd();
        idle();
        assertEquals(0, ad.getChildCount());
        assertEquals(List.of("error"), heard);

        heard.clear();
        // The AdMob line count is taken beforehand, so any banner request made by the disabled
        // placement would show up as a change.
        int banners = logs("AdMob").size();
        ad = load("off", "[{\"network\":\"facebook\",\"id\":\"p1\"}],\"status\":0", "small", null);
        assertEquals("a disabled placement loads no fallback banner", banners, logs("AdMob").size());
        assertEquals(List.of("error"), heard);
    }

    @Test
    public void houseAdsShowTheAppPackInTurnWithIconsFromTheirAddress() throws Exception {
        // A 4x4 PNG served from a local server gives the icon a real address. The width of 4
        // checked later proves the served bytes reached the view.
        Bitmap png = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Port 0 lets the system pick a free port, which is read back to build the icon address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", ex -> {
            ex.sendResponseHeaders(200, bytes.size());
            ex.getResponseBody().write(bytes.toByteArray());
            ex.close();
        });
        server.start();
        try {
            String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            config().setAppPack("[{\"title\":\"A\",\"description\":\"d\",\"dev_name\":\"dev\",\"call_action\":\"Get\","
                    + "\"icon\":\"" + icon + "\",\"banner\":\"\",\"rate\":\"4\",\"url\":\"market://details?id=a\"},"
                    + "{\"title\":\"B\",\"url\":\"market://details?id=b\"}]");
            Native ad = load("house", "[{\"network\":\"default\",\"id\":\"h\"}]", "small", null);
            BaseAdView view = template(ad);
            assertEquals("A", view.getAdTitleView().getText().toString());
            ImageView iconView = (ImageView) view.getAdIconView();
            // The icon arrives off the main thread. This polls up to 200 times with 50 ms sleeps,
            // about 10 seconds, idling each time so the posted result lands.
            for (int i = 0; i < 200 && !(iconView.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(4, ((BitmapDrawable) iconView.getDrawable()).getBitmap().getWidth());

            // Clicking the container starts a view intent for the pack entry's url with
            // FLAG_ACTIVITY_NEW_TASK set.
            view.getAdContainer().performClick();
            Intent open = nextStartedActivity();
            assertEquals("market://details?id=a", open.getDataString());
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(List.of("loaded"), heard); // opened, forwarded by Native as loaded

            // A reload moves to the next pack entry, B, so the pack is shown in turn.
            ad.loadAd();
            idle();
            assertEquals("B", template(ad).getAdTitleView().getText().toString());
        } finally {
            server.stop(0);
        }

        // No pack, an empty one or an unreadable one: the house entry (any unknown network too) fails.
        for (String pack : new String[]{null, "[]", "{oops"}) {
            config().setAppPack(pack);
            heard.clear();
            config().putString("ad_none", "{\"network_list\":[{\"network\":\"someone\",\"id\":\"\"}],\"config\":{}}");
            Native ad = new Native(activity, "none");
            // Switching the banner fallback off keeps a banner from hiding the error this loop
            // checks for each broken pack.
            ad.setErrorToBanner(false);
            ad.setAdListener(new Recorder(heard));
            ad.loadAd();
            idle();
            assertEquals(pack, List.of("error"), heard);
        }
    }

    @Test
    public void adChoiceCloseIconOffersToRemoveAdsThroughBilling() {
        // The template is built on its own with no ad; the second child of its ad choice view is
        // the close icon.
        BaseAdView view = new AdViewLarge(activity);
        view.getAdChoiceView().getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the offer starts the billing screen, which is identified only by its intent
        // action string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.facebook.adx.BILLING_ACTION", nextStartedActivity().getAction());
    }

    @Test
    public void callerTemplatesGetFilledAndTheInterstitialOneClosesOnlyAfterItsCountdown() {
        // Whatever the config type says (small here), each caller template must come back as the
        // very instance that was given.
        BaseAdView[] templates = {new AdViewSmall(activity), new AdViewIcon(activity), new AdViewBanner(activity),
                new SplashAdView(activity), new FullScreenAdView(activity), new AdViewLargeNoIcon(activity)};
        for (BaseAdView given : templates) {
            BaseAdView view = template(load("t", "[{\"network\":\"admob\",\"id\":\"x\"}]", "small", given));
            assertEquals(given, view);
            if (!(view instanceof AdViewIcon)) { // the icon template has no title
                assertEquals(ADMOB_TEST_TITLE, view.getAdTitleView().getText().toString());
            }
        }

        String[][] fills = {{"admob", ADMOB_TEST_TITLE}, {"facebook", "Test ad x"}};
        for (String[] fill : fills) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The interstitial layout finishes its host only after its countdown, so a click
            // before it ends is ignored.
            InterstitialAdViewLayout full = new InterstitialAdViewLayout(host);
            assertEquals(full, template(load("full", "[{\"network\":\"" + fill[0] + "\",\"id\":\"x\"}]", "small", full)));
            assertEquals(fill[1], full.getAdTitleView().getText().toString());
            full.getClose().performClick();
            assertFalse(host.isFinishing());
            // Three seconds of looper time pass the countdown, so the second click then finishes
            // the host.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            full.getClose().performClick();
            assertTrue(fill[0], host.isFinishing());
        }
    }
}
