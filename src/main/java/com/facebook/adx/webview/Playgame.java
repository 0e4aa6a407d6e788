/*
 * launch puts a game id in the intent. onCreate then builds a full-screen WebView with JavaScript
 * and DOM storage enabled, and loads the config's game_url with the id appended directly.
 */
package com.facebook.adx.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.adx.commons.AppConfig;

/**
 * The web game: a full-screen WebView on the config's game_url followed by the game id.
 */
public class Playgame extends Activity {
    private static final String EXTRA_GAME_ID = "game_id";

    public static void launch(Context context, String gameId) {
        Intent intent = new Intent(context, Playgame.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Keeps the game's own navigation and redirects inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The id is joined to game_url with nothing in between. A game_url ending in "?id=" and id
        // 7 loads an address ending in "?id=7", and with no game_url the empty default makes the
        // id alone the address.
        String gameUrl = AppConfig.getInstance(this).getString("game_url", "");
        webView.loadUrl(gameUrl + getIntent().getStringExtra(EXTRA_GAME_ID));
    }
}
