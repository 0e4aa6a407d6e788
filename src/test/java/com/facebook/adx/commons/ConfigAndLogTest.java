/*
 * Tests the local config store, the reward window and ad event logging. One test checks that the
 * bundled encrypted config seeds the store until an app id is saved, that an altered ciphertext
 * fails to decrypt, and that getBoolean falls back on a non-boolean value. Another moves the
 * reward date around the timeout hours. The last checks analytics event names and the encrypted
 * POST an in-app event sends, read from a queue that capturePosts fills by answering every https
 * URL in this JVM.
 */
package com.facebook.adx.commons;

import static org.junit.Assert.*;

import com.facebook.adx.AdxTestBase;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ConfigAndLogTest extends AdxTestBase {
    /**
     * One hour in milliseconds: 3600 s × 1000.
     */
    private static final long HOUR = 3600000L;
    /**
     * System property under which the capture queue lives, so every test in this JVM reuses one
     * queue and one handler.
     */
    private static final String POSTS = "adx.test.https.posts";

    @Test
    public void bundledEncryptedConfigSeedsTheStoreOnlyUntilAnAppIdIsSaved() throws Exception {
        assertEquals("adx_game_001", config().getAppId());
        JSONObject open = new JSONObject(config().getString("ad_ad_open", null));
        assertEquals("ca-app-pub-0000000000000000/0000000001",
                open.getJSONArray("network_list").getJSONObject(0).getString("id"));

        config().putString("app_id", "remote_app");
        config().putString("ad_ad_open", "{}");
        // With app_id stored, reloading the local config leaves both saved values untouched.
        config().initWithLocalConfig();
        assertEquals("remote_app", config().getAppId());
        assertEquals("{}", config().getString("ad_ad_open", null));

        String raw = ResourceUtils.readTextFileFromRaw(app(), "app_config").trim();
        // Swaps the third-to-last character for 'A', keeping the length; decrypt must reject the
        // altered text with a GeneralSecurityException.
        String tampered = raw.substring(0, raw.length() - 3) + "A" + raw.substring(raw.length() - 2);
        assertThrows(GeneralSecurityException.class, () -> new EncryptionUtils().decrypt(tampered));

        config().putString("flag", "on");
        assertFalse("a value that is no boolean gives the default", config().getBoolean("flag", false));
    }

    @Test
    public void rewardWindowLastsTheTimeoutHoursFromTheLatestCheck() {
        config().setTimeout(24);
        config().setRewardDate(System.currentTimeMillis());
        assertFalse("no VIP flag", config().checkRewardDate());

        config().setRewardVip(true);
        // With VIP on and a 24 h timeout, a date 23 h back is inside the window, and a passing
        // check sets the reward time to about now (within 60 s).
        config().setRewardDate(System.currentTimeMillis() - 23 * HOUR);
        assertTrue(config().checkRewardDate());
        assertTrue(System.currentTimeMillis() - config().getRewardTime() < 60000);

        // 25 h back is past 24 h, so the check fails and resets the reward time to 0; raising the
        // timeout to 48 h makes the same 25 h pass.
        config().setRewardDate(System.currentTimeMillis() - 25 * HOUR);
        assertFalse(config().checkRewardDate());
        assertEquals(0, config().getRewardTime());
        config().setTimeout(48);
        config().setRewardDate(System.currentTimeMillis() - 25 * HOUR);
        assertTrue(config().checkRewardDate());
    }

    @Test
    public void adEventGoesToAnalyticsAndInAppOnesPostAnEncryptedTrackingRequest() throws Exception {
        BlockingQueue<String> posts = capturePosts();
        // The From.NONE event's name has no From part, while the INAPP one ends with _INAPP.
        new LogAdsEvent(app(), AdNetwork.FB, AdsType.FULL, From.NONE, "none_unit").logOpen();
        new LogAdsEvent(app(), AdNetwork.ADX, AdsType.BANNER, From.INAPP, "banner_unit").logClick();
        assertTrue(logs("FirebaseAnalytics").contains("open_FB_FULL adUnitId=none_unit"));
        assertTrue(logs("FirebaseAnalytics").contains("click_ADX_BANNER_INAPP adUnitId=banner_unit"));

        List<Map<String, String>> sent = new ArrayList<>();
        Map<String, String> click = null;
        // Waits up to 10 s for each post until the banner_unit one arrives; each entry is "METHOD
        // url body", the body an encrypted query string that is decrypted, split on '&' and
        // URL-decoded per value.
        for (String post; click == null && (post = posts.poll(10, TimeUnit.SECONDS)) != null; ) {
            String[] parts = post.split(" ");
            // Every post must go by POST to this fixed tracking endpoint.
            assertEquals("POST https://track.46a35ed5b1aad948fe33136bb1ab35d4/log/ad", parts[0] + " " + parts[1]);
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(new EncryptionUtils().decrypt(parts[2]), "UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            sent.add(params);
            if ("banner_unit".equals(params.get("adUnitId"))) click = params;
        }
        assertNotNull("tracking request posted", click);
        assertEquals("log_ad", click.get("action"));
        // The tracking type drops the _INAPP suffix that the analytics name carries.
        assertEquals("click_ADX_BANNER", click.get("type"));
        assertEquals("com.facebook.adx", click.get("package_name"));
        assertEquals(AppConfig.sdk_version_code, click.get("sdk_version"));
        // None of the posts read carries none_unit, so the From.NONE event reached only analytics.
        for (Map<String, String> params : sent) assertNotEquals("none_unit", params.get("adUnitId"));
    }

    /** Answers https URLs in this JVM with a connection that records "METHOD url body" and 200. */
    @SuppressWarnings("unchecked")
    private static synchronized BlockingQueue<String> capturePosts() {
        BlockingQueue<String> posts = (BlockingQueue<String>) System.getProperties().get(POSTS);
        // URL.setURLStreamHandlerFactory may be set just once per JVM, so a second call returns
        // the stored queue instead.
        if (posts != null) return posts;
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected java.net.URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    // The connection never touches the network: connect and disconnect do nothing
                    // and every response code is 200.
                    @Override public void connect() {}
                    @Override public void disconnect() {}
                    @Override public boolean usingProxy() { return false; }
                    @Override public int getResponseCode() { return 200; }
                    @Override public OutputStream getOutputStream() {
                        return new ByteArrayOutputStream() {
                            // On close the body is queued with HttpURLConnection's method field
                            // and the URL; toString decodes the bytes with the platform charset.
                            @Override public void close() { queue.add(method + " " + url + " " + toString()); }
                        };
                    }
                };
            }
        };
        // Only https goes to this handler; returning null keeps the default handler for other
        // protocols.
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
        System.getProperties().put(POSTS, queue);
        return queue;
    }
}
