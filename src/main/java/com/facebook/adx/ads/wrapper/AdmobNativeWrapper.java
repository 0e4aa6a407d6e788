/*
 * Loads an AdMob unified native ad and binds its assets into a BaseAdView template. loadAd builds
 * an AdLoader whose success callback stores the ad and calls showAd right away. showAd detaches
 * the template, wraps it in a UnifiedNativeAdView, swaps the cover and icon views for
 * SDK-compatible ones, fills text, rating and store views, and registers the ad. Load failures and
 * impressions go to the AdListener held by NativeWrapper, and load, click, impression and error
 * events go to LogAdsEvent. The adView and unifiedNativeAd fields are the state shared between
 * loading and showing.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdmobMediaView1x2;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.view.Countdown;
import com.facebook.adx.ads.view.GradientBackground;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.store.SquareImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeWrapper extends NativeWrapper {
    private final String TAG = getClass().getSimpleName();
    private AdLoader adLoader;
    /**
     * The most recently loaded ad. It is read by showAd and destroyed when a newer ad replaces it.
     */
    private UnifiedNativeAd unifiedNativeAd;
    /**
     * The template being filled in. It is also returned by getAdView.
     */
    private BaseAdView adView;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public AdmobNativeWrapper(Context context, String unitId, AdListener adListener, AdConfig adConfig, BaseAdView adView) {
        super(context, unitId, adListener, adConfig, adView);
        this.context = context;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.NATIVE, From.INAPP, unitId);

        // A view passed by the caller is used if present; otherwise the template comes from
        // NativeWrapper.getTemplateView.
        if (adView != null) {
            this.adView = adView;
        } else {
            this.adView = getTemplateView();
        }
    }

    @Override
    public void showAd() {
        // The load event is logged here, when a loaded ad is shown, not when the request is sent.
        logAdsEvent.logLoad();

        this.adView.setVisibility(View.VISIBLE);

        // The template is detached so it can be re-added inside the UnifiedNativeAdView wrapper.
        ViewGroup parentView = (ViewGroup) this.adView.getParent();
        if (parentView != null) {
            parentView.removeView(adView);
        }

        // The cover view is swapped for a media view even when the template has no parent, but it
        // is registered only in the branch below.
        MediaView mediaView = replaceWithMediaView(adView.getAdCoverView());

        // Assets are bound only when the template was attached to a parent. Otherwise the template
        // is just made visible.
        if (parentView != null) {
            // This local adView is the SDK wrapper and shadows the field. this.adView still refers
            // to the template placed inside it.
            UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());

            adView.addView(this.adView);

            if (mediaView != null) {
                adView.setMediaView(mediaView);
            }

            // The wrapper is appended as the parent's last child, not put back at the template's
            // old index.
            parentView.addView(adView);

            if (this.adView.getAdTitleView() != null) {
                TextView textView = this.adView.getAdTitleView();

                textView.setText(unifiedNativeAd.getHeadline());
                adView.setHeadlineView(textView);
            }

            if (this.adView.getAdDescriptionView() != null) {
                adView.setBodyView(this.adView.getAdDescriptionView());
                this.adView.getAdDescriptionView().setText(unifiedNativeAd.getBody());
            }

            if (this.adView.getAdActionView() != null) {
                ((Button) this.adView.getAdActionView()).setText(unifiedNativeAd.getCallToAction());
                adView.setCallToActionView(this.adView.getAdActionView());
            }

            if (this.adView.getAdIconView() != null) {
                NativeAd.Image icon = unifiedNativeAd.getIcon();

                // With an icon, the template's icon view is replaced by a SquareImageView that
                // shows it. Without one, the icon view is hidden.
                if (icon != null) {
                    ImageView adIconView = replaceWithAdIconView(this.adView.getAdIconView());
                    if (adIconView != null) {
                        adIconView.setImageDrawable(icon.getDrawable());
                        adView.setIconView(adIconView);
                    }
                } else {
                    this.adView.getAdIconView().setVisibility(View.GONE);
                }
            }

            if (this.adView.getAdRating() != null) {
                Double star = unifiedNativeAd.getStarRating();
                // A null rating hides the rating view; otherwise the double is narrowed to a
                // float. For example, 4.5 becomes 4.5f.
                if (star == null) {
                    this.adView.getAdRating().setVisibility(View.GONE);
                } else {
                    this.adView.getAdRating().setRating(star.floatValue());
                }
            }

            // The advertiser view is filled and registered only when both the view and the ad's
            // advertiser exist.
            if (this.adView.getAdvertiserView() != null && unifiedNativeAd.getAdvertiser() != null) {
                this.adView.getAdvertiserView().setText(unifiedNativeAd.getAdvertiser());
                adView.setAdvertiserView(this.adView.getAdvertiserView());
            }

            if (this.adView.getStoreView() != null) {
                // The store view is only shown or hidden; no text is set on it.
                this.adView.getStoreView().setVisibility(unifiedNativeAd.getStore() != null ? View.VISIBLE : View.GONE);
            }

            // The ad is registered after every asset view has been assigned to the wrapper, so the
            // SDK links it to those views.
            adView.setNativeAd(unifiedNativeAd);

            // Optional behaviour runs only when the template also implements Countdown or
            // GradientBackground.
            if (this.adView instanceof Countdown) {
                ((Countdown) this.adView).startCountdown();
            }

            if (this.adView instanceof GradientBackground) {
                ((GradientBackground) this.adView).setBackgroundGradient(0, 0);
            }

            // Called last, once every asset has been bound.
            this.adView.stopLoading();
        }
    }

    /**
     * Puts a SquareImageView in the target's place with the same id, layout params and child
     * index, so the parent still lays it out in that position. Returns null when there is no
     * target or parent.
     */
    private ImageView replaceWithAdIconView(View target) {
        if (target == null)
            return null;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null)
            return null;
        int index = parent.indexOfChild(target);

        SquareImageView newView = new SquareImageView(getContext());
        newView.setId(target.getId());
        newView.setLayoutParams(target.getLayoutParams());
        parent.removeView(target);
        parent.addView(newView, index);

        return newView;
    }

    /**
     * Works like replaceWithAdIconView but creates an AdmobMediaView1x2. It returns null, changing
     * nothing, when the target or its parent is missing.
     */
    private MediaView replaceWithMediaView(View target) {
        if (target == null)
            return null;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);

            AdmobMediaView1x2 newView = new AdmobMediaView1x2(getContext());
            newView.setId(target.getId());
            newView.setLayoutParams(target.getLayoutParams());
            parent.removeView(target);
            parent.addView(newView, index);

            return newView;
        } else {
            return null;
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {

        String admobAdUnit = getUnitId();
        // Each load resets the field to the template from getTemplateView, even if the constructor
        // was given a view.
        adView = getTemplateView();

        // When ToolUtils.checkInstallSource returns false, a fixed unit id replaces the configured
        // one for this load.
        if (!ToolUtils.checkInstallSource(context)) {

            admobAdUnit = "ca-app-pub-3940256099942544/2247696110";
            LogUtils.log("Show Test Unit: " + admobAdUnit);
        }
        final String finalAdMobUnit = admobAdUnit;
        try {

            AdLoader.Builder adLoader = new AdLoader.Builder(getContext(), admobAdUnit)
                    .forUnifiedNativeAd(
                            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                    Log.wtf(TAG, "onUnifiedNativeAdLoaded");
                                    // The ad is stored before showAd because showAd reads it; the one it
                                    // replaces is released.
                                    if (AdmobNativeWrapper.this.unifiedNativeAd != null) {
                                        AdmobNativeWrapper.this.unifiedNativeAd.destroy();
                                    }
                                    AdmobNativeWrapper.this.unifiedNativeAd = unifiedNativeAd;
                                    // A successful load shows the ad at once, so the caller never
                                    // calls showAd for AdMob native ads.
                                    AdmobNativeWrapper.this.showAd();
                                }
                            })
                    .withAdListener(
                            new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {

                                    // Failures go to the caller with the network name, error code
                                    // and unit id.
                                    if (getAdListener() != null) {

                                        getAdListener().onAdError("ADMOB: error " + errorCode + " - " + finalAdMobUnit);
                                    }

                                    logAdsEvent.logError(errorCode);

                                    Log.wtf(TAG, "onAdFailedToLoad Code: " + errorCode + " - " + finalAdMobUnit);
                                }

                                @Override
                                public void onAdClicked() {
                                    logAdsEvent.logClick();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();

                                    // The impression is forwarded to the caller as onAdOpened.
                                    // Clicks are only logged.
                                    if (getAdListener() != null) {
                                        getAdListener().onAdOpened();
                                    }
                                    logAdsEvent.logImpression();
                                }
                            });
            // Asks the SDK to place the AdChoices marker in the top-left corner.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build();

            adLoader.withNativeAdOptions(adOptions);

            this.adLoader = adLoader.build();

            AdRequest.Builder adRequest = new AdRequest.Builder();

            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                String locationProvider = LocationManager.NETWORK_PROVIDER;
                Location lastKnownLocation = lm.getLastKnownLocation(locationProvider);
                adRequest.setLocation(lastKnownLocation);
                // Keywords are added whenever the stored value is non-null, which differs from the
                // banner and interstitial check. A comma-separated value becomes untrimmed
                // separate keywords.
                if (AppConfig.getInstance(context).getString("keyword", null) != null) {

                    String keyword = AppConfig.getInstance(context).getString("keyword", null);

                    if (keyword.contains(",")) {

                        String[] items = keyword.split(",");
                        for (String item : items) {
                            adRequest.addKeyword(item);
                        }
                    } else {
                        adRequest.addKeyword(keyword);
                    }
                }
            }

            this.adLoader.loadAd(adRequest.build());
        } catch (Exception e) {
            // Any exception from building the loader or the request is printed, and no load
            // happens in that case.
            e.printStackTrace();
        }
    }

}
