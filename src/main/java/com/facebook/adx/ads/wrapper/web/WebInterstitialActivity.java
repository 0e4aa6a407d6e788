/*
 * WebInterstitialActivity is a full-screen web interstitial started through launch, which carries
 * the url as an intent extra. onCreate builds the layout in code: a JavaScript-enabled WebView
 * filling the screen that sends tapped links to the browser, and a 24 dp round close button in the
 * top end corner that finishes the activity. The static wrapper field links the screen to the
 * AdWrapper that opened it. onDestroy hands that wrapper the close and clears the field, so each
 * screen reports at most once.
 */
package com.facebook.adx.ads.wrapper.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;

/**
 * Full-screen web interstitial: the page at the given url, with the round close button of
 * BannerInterstitialActivity in the top end corner. Tapped links open in the browser.
 */
public class WebInterstitialActivity extends Activity {
    /**
     * The same key is written by launch and read in onCreate.
     */
    private static final String EXTRA_URL = "url";

    /**
     * The new-task flag lets this start from a non-Activity context such as the application
     * context.
     */
    public static void launch(Context context, String url) {
        Intent i = new Intent(context, WebInterstitialActivity.class);
        // setFlags replaces every flag on the intent with the new-task flag alone.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_URL, url);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout layout = new FrameLayout(this);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        });
        layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(this);
        int size = Convert.dpToPx(this, 24);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        // With only a horizontal gravity, FrameLayout puts the button at the top.
        lp.gravity = Gravity.END;
        lp.topMargin = Convert.dpToPx(this, 16);
        lp.rightMargin = Convert.dpToPx(this, 16);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // Semi-transparent white: alpha 0x90 out of 0xFF.
        bg.setColor(Color.parseColor("#90FFFFFF"));
        close.setBackground(bg);
        close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish leads to onDestroy, which reports the close to the wrapper; the back
                // button takes the same path.
                finish();
            }
        });
        // Added after the WebView, so FrameLayout draws the button above the page.
        layout.addView(close, lp);

        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * The wrapper that started this screen. It hears the close when the screen is destroyed.
     */
    static AdWrapper wrapper;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the callback, so a second destroy finds null and the wrapper is told only
        // once.
        AdWrapper closed = wrapper;
        wrapper = null;
        if (closed != null) {
            // This is AdWrapper.onDestroy, which the wrappers shown here use to report onAdClosed.
            closed.onDestroy();
        }
    }
}
