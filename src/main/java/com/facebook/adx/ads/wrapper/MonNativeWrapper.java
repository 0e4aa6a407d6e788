/*
 * Fetches one native ad through MonsterAdLoader and paints it into a template view whose layout
 * follows the configured ad size. loadAd builds the loader with the size's string form as the ad
 * type and the unit id as the placement. On success it stores the ad, tells the listener it
 * loaded, then calls showAd at once. showAd copies each ad field into whichever child views the
 * template has, and wires a container tap to the ad's browser action.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdLoader;
import com.facebook.adx.commons.lazylist.ImageLoader;

public class MonNativeWrapper extends NativeWrapper{
    /**
     * Set only by the load success callback, so showAd must run after that callback has delivered
     * an ad.
     */
    private MonsterAd nativeAd;
    /**
     * Shadows the superclass's private field, but both point at the same view, because the
     * superclass caches whatever getTemplateView builds or receives.
     */
    private BaseAdView adView;
    private AdConfig config;
    public MonNativeWrapper(Context context, String unitId, AdListener adListener,AdConfig config,BaseAdView adView) {
        super(context, unitId, adListener, config, adView);
        this.config = config;
        if(adView == null){
            this.adView=getTemplateView();
        }else {
            this.adView=adView;
        }
    }

    @Override
    public void showAd() {
        adView=getTemplateView();
        // Fallback rating when the ad carries none; otherwise the rate string is parsed, so "3.5"
        // gives 3.5 stars.
        float rate = 4.8f;
        if (nativeAd.getRate() != null) {
            rate = Float.parseFloat(nativeAd.getRate());
        }

        // Each child view is optional because the template for a given size may lack it, and
        // absent ones are skipped.
        if (adView.getAdTitleView() != null) {
            adView.getAdTitleView().setText(nativeAd.getTitle());
        }

        if (adView.getDescriptionView() != null) {
            adView.getDescriptionView().setText(nativeAd.getDescription());
        }

        if (adView.getAdvertiserView() != null) {
            adView.getAdvertiserView().setText(nativeAd.getDevName());
        }

        // The action view is cast to Button, so a template that puts another view type there fails
        // with ClassCastException.
        if (adView.getAdActionView() != null) {
            ((Button)adView.getAdActionView()).setText(nativeAd.getCallAction());

        }

        if (adView.getAdRating() != null) {
            adView.getAdRating().setRating(rate);
        }
        if (adView.getAdIconView() != null) {
            // Both image views are cast to ImageView before the shared ImageLoader fills them from
            // the ad's icon and banner values.
            ImageLoader.getInstance(getContext()).DisplayImage(nativeAd.getIcon(), (ImageView) adView.getAdIconView());
        }
        if (adView.getAdCoverView() != null) {
            ImageLoader.getInstance(getContext()).DisplayImage(nativeAd.getBanner(), (ImageView) adView.getAdCoverView());
        }
        adView.setVisibility(View.VISIBLE);
        // A tap anywhere in the container first opens the ad's target through goBrowser, and only
        // then reports onAdOpened; with no listener the report is skipped.
        adView.getAdContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.goBrowser(getContext());
                if (getAdListener() != null) {
                    getAdListener().onAdOpened();
                }
            }
        });
        // Called last, after the content, visibility and click handler are in place.
        adView.stopLoading();
    }
    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        // The ad type sent is the string form of the configured size, and the placement is the
        // unit id.
        MonsterAdLoader monsterAdLoader = new MonsterAdLoader.Builder(getContext())
                .setOnLoadMonsterAdListener(new MonsterAdLoader.OnLoadMonsterAdListener() {
                    @Override
                    public void onLoadMonsterAdSuccess(MonsterAd monsterAd) {
                        nativeAd = monsterAd;
                        if (getAdListener() != null) {
                            getAdListener().onAdLoaded();
                        }
                        // Showing is chained to loading, so callers see onAdLoaded just before the
                        // view is filled.
                        showAd();
                    }

                    @Override
                    public void onLoadMonsterAdFail(String err) {
                        if (getAdListener() != null) {
                            getAdListener().onAdError(err);
                        }
                    }
                }).setAdType(config.getAdSize().toString())
                .setPlacementId(getUnitId())
                .build();

        // Results reach this wrapper only through the two listener callbacks above.
        monsterAdLoader.loadMonsterAd();
    }

}
