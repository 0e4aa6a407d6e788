package com.facebook.adx.ads.wrapper.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.adx.ads.AdListener;

/**
 * Banner that is a WebView on the page at its unit id. A finished page reports loaded, a failed
 * one an error, and a tapped link opens the browser and reports opened.
 */
public class BannerWebView extends WebView {
    private String adUnitId;
    private AdListener adListener;
    private boolean failed;

    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A failed page still finishes; it has already reported its error.
                if (!failed) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This form is called for the main page only.
                failed = true;
                adListener.onAdError(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                getContext().startActivity(intent);
                adListener.onAdOpened();
                return true;
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        failed = false;
        loadUrl(adUnitId);
    }
}
