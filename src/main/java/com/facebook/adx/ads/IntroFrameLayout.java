/*
 * Runs an intro screen from an XML-inflated layout: a ProgressBar child shows while remote config
 * and an interstitial load, then a Button child appears that leads to the activity whose class
 * name is the view's content description. If a stored flag says the button was pressed on an
 * earlier launch, the constructor opens that activity at once and inflation stops there. Otherwise
 * onFinishInflate fetches RemoteConfig and calls load when it completes, and timers act as backup.
 * The ad's loaded or error callback calls ready, which arms the button. A click opens the ad if
 * one is loaded, and closing the ad calls goMain.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;
import com.facebook.adx.commons.OnConfigListener;
import com.facebook.adx.firebase.RemoteConfig;

public class IntroFrameLayout extends FrameLayout {
    private ProgressBar progressBar;
    private Button button;
    /**
     * Written by showAd when a show is requested.
     */
    private boolean isAdShow = false;
    /**
     * Set by ready, so after it is true the 10 s timer will not start a load even if no ad ever
     * loaded.
     */
    private boolean isAdLoaded = false;
    /**
     * Fully qualified activity class name read from the content description; goMain clears it
     * after a successful launch so later calls do nothing.
     */
    private String mainClass = null;
    private String SKIP_KEY = "first_time";
    private boolean skipLoad = false;
    Handler handler = new Handler(Looper.getMainLooper());
    private Interstitial interstitialAd;
    private AttributeSet attrs;

    public IntroFrameLayout(Context context) {
        super(context);
    }

    public IntroFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // The cast requires the content description to be a String (or null); goMain resolves it
        // with Class.forName, so it must be a full class name.
        mainClass = (String) getContentDescription();

        AppConfig config = AppConfig.getInstance(getContext());
        // The flag is stored by the button's click handler, so only a user who has passed the
        // intro once skips it; skipLoad tells onFinishInflate to do nothing.
        if (config.getBoolean(SKIP_KEY)) {
            goMain();
            skipLoad = true;
            return;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (skipLoad) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ProgressBar) {
                progressBar = (ProgressBar) child;
            }
            if (child instanceof Button) {
                button = (Button) child;
            }
        }
        if (button != null) button.setVisibility(GONE);
        if (progressBar != null) progressBar.setVisibility(VISIBLE);

        // Offline, no config or ad is fetched and the button is shown at once.
        if (!NetworkUtils.isOnline(getContext())) {
            ready();
            return;
        }
        // The cast requires the view to be inflated in an Activity.
        new RemoteConfig((Activity) getContext(), new OnConfigListener() {
            @Override
            public void onCompleted() {
                load();
            }
        });

        // Two chained 10 s timers. At 10 s the ad is loaded if ready has not run and no load has
        // started yet. At 20 s ready is forced whatever the ad state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdLoaded && interstitialAd == null) {
                    LogUtils.log("###MON: REMOTE TIMEOUT, LOAD AD");
                    load();
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("###MON: AD TIMEOUT, READY!");
                        ready();
                    }
                }, 10000);
            }
        }, 10000);
    }

    private void load() {
        // Each call replaces the field with a new interstitial for the "intro" placement; the
        // timer's null check keeps it from starting a second load once one exists.
        interstitialAd = new Interstitial(getContext(), "intro");
        interstitialAd.setBaseAdListener(new BaseAdListener() {
            @Override
            public void onAdLoaded() {
                ready();
            }

            @Override
            public void onAdError(String message) {
                ready();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Leaving the ad moves the user on to the target activity.
                goMain();
            }
        });
        interstitialAd.loadAd();
    }

    public void showAd() {
        isAdShow = true;
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.show();
    }


    /**
     * On success it finishes the host activity, and the null guard makes repeat calls (ad close,
     * clicks) return early; if the class cannot be found or started, the stack trace is printed
     * and the intro stays.
     */
    private void goMain() {
        if (mainClass == null) return;
        try {
            Class cls = Class.forName(mainClass);
            getContext().startActivity(new Intent(getContext(), cls));
            mainClass = null;
            ((Activity) getContext()).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May run several times (ad callback, offline path, 20 s timer); each call hides the spinner,
     * shows the button and sets a new listener again.
     */
    private void ready() {
        isAdLoaded = true;
        if (progressBar != null) progressBar.setVisibility(GONE);
        if (button != null) {
            button.setVisibility(VISIBLE);
            if (mainClass != null) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The skip flag is saved before navigating, so the next launch opens the
                        // main activity from the constructor.
                        AppConfig.getInstance(getContext()).putBoolean(SKIP_KEY, true);
                        // With no ad or an ad that has not loaded, the click navigates directly
                        // rather than waiting.
                        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                            goMain();
                            return;
                        }
                        showAd();
                    }
                });
            }
        }
    }
}
