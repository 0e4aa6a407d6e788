/*
 * Checks Banner placements and the screens built around them. The cases are the waterfall falling
 * from a failing entry to the next, the size taken from the placement config or from an AdConfig
 * the caller gives, hiding when a placement is off or ads are removed, the OnBackDialog exit
 * dialog, and the banner and native interstitial screens that Interstitial opens for entries whose
 * network is banner or native. Placement JSON goes into config under "ad_" plus the placement
 * name. Results are read from the listener record, the view tree and the AdMob log lines.
 */
package com.facebook.adx.ads;

import static com.facebook.adx.ads.InterstitialTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.adx.AdxTestBase;
import com.facebook.adx.ads.view.InterstitialAdViewLayout;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialActivity;
import com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialActivity;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class BannerTest extends AdxTestBase {

    static final String ADMOB = InterstitialTest.ADMOB;
    /**
     * This is the start of the AdMob load log line; the banner size follows it as width x height,
     * for example 300x250 for medium.
     */
    static final String UNIT = "AdView load ca-app-pub-3940256099942544/6300978111 ";

    @Test
    public void failingEntryFallsThroughToTheNextWhoseViewIsTheBannersOnlyChild() {
        // The facebook entry's empty id fails, so the admob entry with id b serves the banner.
        config().putString("ad_home", "{\"network_list\":[{\"network\":\"facebook\",\"id\":\"\"},"
                + "{\"network\":\"admob\",\"id\":\"b\"}],\"config\":{\"type\":\"medium\"}}");
        Banner banner = new Banner(app(), "home");
        InterstitialTest.Rec rec = new InterstitialTest.Rec();
        banner.setBaseAdListener(rec);
        banner.loadAd();
        idle();
        // The failed first entry sends nothing to the listener, so only a single loaded arrives.
        assertEquals(Arrays.asList("loaded"), rec);
        // The failed entry leaves no view behind, so the AdMob AdView is the banner's sole child.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(logs("AdMob").contains(UNIT + "300x250"));

        // A given SMALL config overrides the placement's medium.
        Banner small = new Banner(app(), "home");
        // new AdConfig() with no arguments is the SMALL config here. The log is matched on its x50
        // ending so that the width is not pinned.
        small.setConfig(new AdConfig());
        small.loadAd();
        idle();
        assertTrue(logs("AdMob").stream().anyMatch(m -> m.startsWith(UNIT) && m.endsWith("x50")));
    }

    @Test
    public void disabledPlacementOrRemovedAdsHideTheBanner() {
        // status 0 turns the placement off. build() then sets GONE rather than INVISIBLE, so the
        // banner takes no layout space.
        config().putString("ad_off", ADMOB + ",\"status\":0}");
        Banner off = new Banner(app(), "off");
        off.build();
        assertEquals(View.GONE, off.getVisibility());

        config().putString("ad_on", ADMOB + "}");
        // Removing ads hides even a placement that is enabled.
        config().setRemoveAds(true);
        Banner removed = new Banner(app(), "on");
        removed.build();
        assertEquals(View.GONE, removed.getVisibility());
    }

    @Test
    public void exitDialogShowsItsBannerAfterSkipAndLetsASecondPressThrough() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // With no back-banner config, onBackPressed returns true: the press goes through and no
        // dialog opens.
        assertTrue("no config, no dialog", new OnBackDialog(activity).onBackPressed());
        // show_after 1 passes over one press. Each press here uses a new OnBackDialog, so the skip
        // count outlives the instance.
        config().putString("ad_back_banner_medium", ADMOB + ",\"config\":{\"type\":\"medium\",\"show_after\":1}}");
        assertTrue("skipped once", new OnBackDialog(activity).onBackPressed());
        assertNull(ShadowDialog.getLatestDialog());

        // This third instance is past the skip. build() is called before the press so that the
        // banner can load.
        OnBackDialog back = new OnBackDialog(activity);
        back.setOnBackListener(new OnBackDialog.onBackListener() { // as in the README
            public void onConfirm() { activity.finish(); }
            public void onSkip() { }
        });
        back.build();
        // false means the dialog took the press; idle then lets the dialog show and its banner
        // fill.
        assertFalse(back.onBackPressed());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), Banner.class).getChildAt(0) instanceof AdView);
        // A second press while the dialog is showing returns true, so it goes through.
        assertTrue(back.onBackPressed());
        ((ViewGroup) find(dialog.getWindow().getDecorView(), Button.class).getParent()).getChildAt(1).performClick();
        // The second child of the buttons' row runs onConfirm, which finishes the activity. It is
        // found by position, so reordering the dialog's buttons breaks this test.
        assertTrue("Exit", activity.isFinishing());
    }

    /**
     * Writes a one-entry waterfall for placement p, calls loadAndShow, and returns the intent that
     * was started; for the banner and native networks this is a screen of its own.
     */
    private Intent showInterstitial(String network, String id) {
        config().putString("ad_p", "{\"network_list\":[{\"network\":\"" + network + "\",\"id\":\"" + id + "\"}]}");
        new Interstitial(app(), "p").loadAndShow();
        return nextStartedActivity();
    }

    @Test
    public void bannerInterstitialScreenHoldsABannerAndClosesThroughBack() {
        config().putString("ad_banner", ADMOB + "}");
        // ad_banner is written before the screen is built, and its admob entry is what fills the
        // Banner inside the screen.
        Intent intent = showInterstitial("banner", "x");
        assertEquals(BannerInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(BannerInterstitialActivity.class, intent).setup().get();
        idle();
        View content = screen.findViewById(android.R.id.content);
        assertTrue(find(content, Banner.class).getChildAt(0) instanceof AdView);
        // The first ImageView in the tree is the close control, and clicking it finishes the
        // screen.
        find(content, ImageView.class).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeInterstitialScreenFillsItsLayoutFromTheNamedPlacementOrFinishes() {
        Intent intent = showInterstitial("native", "np");
        assertEquals(NativeInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        // For the native network, the entry's id is passed as the placement extra, so the screen
        // loads placement np.
        assertEquals("np", intent.getStringExtra("placement"));

        // ad_np is written only after the intent exists, because the screen reads the placement
        // when it is built, not when it is started.
        config().putString("ad_np", ADMOB + "}");
        Activity screen = Robolectric.buildActivity(NativeInterstitialActivity.class, intent).setup().get();
        idle();
        InterstitialAdViewLayout layout = find(screen.findViewById(android.R.id.content), InterstitialAdViewLayout.class);
        assertEquals("Test ad ca-app-pub-3940256099942544/2247696110", layout.getAdTitleView().getText().toString());
        assertFalse(screen.isFinishing());

        // The same intent, now with a failing placement, gives a screen that finishes itself
        // instead of staying empty.
        config().putString("ad_np", "{\"network_list\":[{\"network\":\"facebook\",\"id\":\"\"}]}");
        screen = Robolectric.buildActivity(NativeInterstitialActivity.class, intent).setup().get();
        idle();
        assertTrue(screen.isFinishing());
    }
}
