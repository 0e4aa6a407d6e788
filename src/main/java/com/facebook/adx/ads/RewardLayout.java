/*
 * Shows a tappable rewarded-ad entry point whose ad unit id comes from the view's tag and whose
 * timeout comes from its content description, both set in XML. Unless the shared AppConfig's
 * checkRewardDate passes, it loads an AppLovin MAX rewarded ad, becomes visible and clickable once
 * the ad loads, and on reward hides itself and stores the reward time and VIP flag in AppConfig.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.adx.commons.AppConfig;

public class RewardLayout extends FrameLayout {

    private MaxRewardedAd rewardedAd;
    private String adUnitId;
    private AppConfig appConfig;
    private int timeout;


    /**
     * Leaves adUnitId, timeout and appConfig unset and never calls init, so no ad is loaded when
     * the view is built this way.
     */
    public RewardLayout(Context context) {
        super(context);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The tag must be a String and the content description a decimal string such as "5000";
        // otherwise the cast or parseInt throws and inflation fails.
        adUnitId = (String) getTag();
        timeout = Integer.parseInt((String) getContentDescription());
        init();
    }

    private void init() {
        appConfig = AppConfig.getInstance(getContext());

        appConfig.setTimeout(timeout);

        if (appConfig.checkRewardDate()) {
            setVisibility(GONE);
        } else {
            // getInstance is given the context cast to Activity, so the layout must be inflated
            // with an Activity context or this line throws ClassCastException.
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, (Activity) getContext());
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // Hides the entry point and saves the reward time and VIP flag into AppConfig;
                    // the toast asks the user to restart for the change to take effect.
                    setVisibility(GONE);

                    appConfig.setRewardDate(System.currentTimeMillis());
                    appConfig.setRewardVip(true);

                    Toast.makeText(getContext(), "Thank you for viewing the ad, please close the app and reopen it to apply.", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The click listener is set only after an ad has loaded, so taps before that
                    // do nothing.
                    setVisibility(VISIBLE);
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rewardedAd.showAd();
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                }
            });
            rewardedAd.loadAd();
        }
    }
}
