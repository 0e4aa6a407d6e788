/*
 * Shows a native ad full screen. onCreate reads the placement from the intent, wraps an
 * InterstitialAdViewLayout in a Native view over a dark translucent background, and starts
 * loading. The close button and any load error both finish the activity. onDestroy hands the close
 * to the wrapper stored in the static field, clearing the field first so the wrapper is notified
 * only once.
 */
package com.facebook.adx.ads.wrapper.native_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.adx.ads.BaseAdListener;
import com.facebook.adx.ads.Native;
import com.facebook.adx.ads.view.InterstitialAdViewLayout;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.LogUtils;

public class NativeInterstitialActivity extends Activity {
    InterstitialAdViewLayout layout;

    public static void launch(Context context) {
        Intent i = new Intent(context, NativeInterstitialActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NativeInterstitialWrapper fills this extra. The launch helper adds no extra, so a screen
        // started through it gets a null placement.
        String placement = getIntent().getStringExtra("placement");
        this.layout = new InterstitialAdViewLayout(this);
        Native nativeView = new Native(this, placement, this.layout);
        nativeView.setErrorToBanner(false);
        nativeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.layout.getClose().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NativeInterstitialActivity.this.finish();
            }
        });
        nativeView.setAdListener(new BaseAdListener() {
            public void onAdLoaded() {
            }

            public void onAdError(String error) {
                LogUtils.log(error);
                // Finishing on error still runs onDestroy, so the wrapper reports the ad as
                // closed, not failed.
                NativeInterstitialActivity.this.finish();
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
            }
        });
        // The colour is black at alpha 0xA6, which is 166 of 255, dimming whatever lies behind the
        // ad.
        nativeView.setBackgroundColor(Color.parseColor("#A6000000"));
        setContentView(nativeView);
        nativeView.loadAd();
    }

    /**
     * The wrapper that started this screen. It hears the close when the screen is destroyed.
     */
    static AdWrapper wrapper;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdWrapper closed = wrapper;
        wrapper = null;
        if (closed != null) {
            closed.onDestroy();
        }
    }
}
