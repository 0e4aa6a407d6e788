/*
 * Shows a web page as a native ad: the unit id is used as a URL and loaded into a WebView inside
 * the template view built by the superclass. loadAd creates and sets up a new WebView, then calls
 * showAd, which attaches it. Links tapped in the page don't load in the WebView; they open through
 * an ACTION_VIEW intent.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.AdViewLarge;
import com.facebook.adx.ads.view.BaseAdView;

public class WebNativeWrapper extends NativeWrapper {
    private WebView webView;
    private FrameLayout.LayoutParams params;
    /**
     * Shadows the superclass field; the constructor points it at the same cached template.
     */
    private BaseAdView adView;
    private LogAdsEvent logAdsEvent;

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        // Each load clears the container and builds a fresh WebView, which showAd attaches at the
        // end.
        adView.removeAllViews();
        webView=new WebView(getContext());
        // Large templates let the page set its own height, and every other template gets a fixed
        // strip 55 dp high.
        if(getAdView() instanceof AdViewLarge){
            params =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
        }else {
            params =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            dpToPx(55));
        }
        webView.setLayoutParams(params);

        // Links clicked in the page are handed to the inner client class below
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        // The unit id string is the page URL.
        webView.loadUrl(getUnitId());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Mixed content mode needs API 21 (LOLLIPOP), and older versions keep their default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A transparent background lets the template show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.requestFocus();
        showAd();
    }

    /**
     * The view is the template the superclass built; loadAd fills it with the WebView.
     */
    public WebNativeWrapper(Context context, String unitId, AdListener adListener, AdConfig config,BaseAdView viewAd) {
        super(context, unitId, adListener, config, viewAd);
        logAdsEvent = new LogAdsEvent(context, AdNetwork.WEB, AdsType.NATIVE, From.INAPP, unitId);
        adView= getTemplateView();
    }

    @Override
    public void showAd() {
        // Needs loadAd to have created webView first; loadAd emptied the container just before, so
        // the new view is added with no earlier parent.
        adView.addView(webView);
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation the page starts goes to the system as a browsable VIEW intent, and
            // returning true stops the WebView from loading it.
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves only the action, category and URI for the
            // system to pick a handler.
            intent.setComponent(null);
            intent.setSelector(null);
            getContext().startActivity(intent);
            return true;
        }
    }

    protected int dpToPx(int dp) {
        // Rounds to the nearest pixel: 55 dp at density 2.75 gives 151.25 + 0.5 = 151.75,
        // truncated to 151.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
