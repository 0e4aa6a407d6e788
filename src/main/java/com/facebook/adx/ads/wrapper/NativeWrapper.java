/*
 * Base for native ad wrappers: it keeps the context, unit id, listener and config, and owns the
 * one template view that subclasses draw into. getTemplateView builds that view on first use from
 * the configured size. It then applies the config and any padding and margin given in dp, and
 * caches the view so later calls return the same instance. A view passed to the constructor, or
 * through setAdView, is cached as it is and skips that setup.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.view.AdViewIcon;
import com.facebook.adx.ads.view.AdViewLarge;
import com.facebook.adx.ads.view.AdViewLargeNoIcon;
import com.facebook.adx.ads.view.AdViewSmall;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.view.InterstitialAdViewLayout;
import com.facebook.adx.commons.Convert;

public abstract class NativeWrapper implements BannerAdWrapper{
    private Context context;
    private String unitId;
    private AdListener adListener;
    private AdConfig config;
    private BaseAdView adView;
    public NativeWrapper(Context context, String unitId, AdListener adListener,AdConfig config,BaseAdView adView) {
        this.context=context;
        this.unitId=unitId;
        this.adListener=adListener;
        // Assigned before the view lookup below, because building a template reads the size,
        // padding and margin from the config.
        this.config=config;
         if(adView == null){
             this.adView=getTemplateView();
        }else {
             this.adView=adView;
        }
    }
    public AdConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public BaseAdView getTemplateView() {
        // A cached view wins, including one from the constructor or setAdView, so the config setup
        // below never touches such a view.
        if (adView != null) {
            return adView;
        }

        // MEDIUM maps to the large layout without an icon and FULL to the interstitial layout; any
        // size not listed falls back to the small layout.
        switch (getConfig().getAdSize()) {
            case ICON:
                adView = new AdViewIcon(getContext());
                break;
            case SMALL:
                adView = new AdViewSmall(getContext());
                break;
            case MEDIUM:
                adView = new AdViewLargeNoIcon(getContext());
                break;
            case LARGER:
                adView = new AdViewLarge(getContext());
                break;
            case FULL:
                adView = new InterstitialAdViewLayout(getContext());
                break;
            default:
                adView = new AdViewSmall(getContext());
        }

        adView.setAdConfig(config);
        // The four entries are read as left, top, right and bottom in dp, matching the argument
        // order of setPadding, and each is converted to pixels by Convert.dpToPx.
        if(getConfig().getPadding() != null){
            adView.getAdContainer().setPadding(Convert.dpToPx(getContext(),getConfig().getPadding()[0]),
                    Convert.dpToPx(getContext(),getConfig().getPadding()[1]),
                    Convert.dpToPx(getContext(),getConfig().getPadding()[2]),
                    Convert.dpToPx(getContext(),getConfig().getPadding()[3]));
        }

        if(getConfig().getMargin() != null){
            // The cast requires the container to already have FrameLayout layout params; the
            // changed params are set back so the new margins take effect.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getAdContainer().getLayoutParams();
            params.setMargins( Convert.dpToPx(getContext(),getConfig().getMargin()[0]),
                    Convert.dpToPx(getContext(),getConfig().getMargin()[1]),
                    Convert.dpToPx(getContext(),getConfig().getMargin()[2]),
                    Convert.dpToPx(getContext(),getConfig().getMargin()[3]));
            adView.getAdContainer().setLayoutParams(params);
        }

        return adView;
    }
    /**
     * Replaces the cached view, so the next getTemplateView returns this one with no config
     * applied.
     */
    public void setAdView(BaseAdView adView) {
        this.adView = adView;
    }
    public abstract void showAd();

    public String getUnitId() {
        return unitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}
