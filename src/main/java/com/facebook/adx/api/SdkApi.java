package com.facebook.adx.api;

import com.facebook.adx.commons.LogUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fire-and-forget requests to the tracking server.
 */
public class SdkApi {

    /**
     * POSTs the body to the url on a new background thread. A failure is logged and dropped.
     */
    public static void request(final String url, final String body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    // The body is Base64 text, which form decoding would alter ('+').
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    LogUtils.log("SdkApi", url + " -> " + connection.getResponseCode());
                } catch (Exception e) {
                    LogUtils.log("SdkApi", "Request failed: " + url + " " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
