/*
 * Builds ad views in code from a shared base. The constructor calls the subclass's initView, which
 * lays out the ad. Subclasses override the null-returning getters to expose their title,
 * description, icon, cover, action button and container views. Callers then set an AdConfig and
 * call stopLoading, which hides the shimmer placeholder and applies the config's colors to
 * whichever views exist. Protected helpers build shared pieces: a rounded button background, an
 * ad-choices row of two icons embedded as Base64 whose second icon opens a removal dialog, a fixed
 * 4.5-star rating row with an "Ad" badge, and view ids that also work below API 17.
 */
package com.facebook.adx.ads.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.AdConfig;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseAdView extends RelativeLayout {
    /**
     * Counter behind createIdView on devices below API 17. It is static, so every instance in the
     * process draws from the same sequence, which keeps generated ids unique across ad views; the
     * first id handed out is 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private AdConfig adConfig;
    public int HODER_COLOR = Color.parseColor("#dddddd");
    /**
     * Kept apart from View.getContext so the close icon's dialog and billing intent use exactly
     * the context given to the constructor.
     */
    private Context context;

    /**
     * Runs inside the base constructor, so adConfig is still null at that point and the subclass's
     * own field initializers have not yet run; values assigned here to subclass fields with
     * initializers are overwritten once the subclass constructor continues.
     */
    protected abstract void initView();

    /**
     * Shimmer placeholder a subclass may assign; when it stays null, stopLoading skips the
     * placeholder reset and only applies colors.
     */
    public ShimmerFrameLayout placehoder;

    /**
     * The context is stored before initView so that anything built during layout can already reach
     * it; no config exists yet during initView, so getAdSize or the color helpers cannot be used
     * there.
     */
    public BaseAdView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Must be called before stopLoading, getAdSize or the color helpers, all of which dereference
     * the config.
     */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Empty hook; subclasses may override it, and the base class does nothing here.
     */
    public void build() {
    }

    public AdConfig getConfig() {
        return adConfig;
    }


    /**
     * Ends the placeholder state, then applies colors from the config. The placeholder step runs
     * only when placehoder was set. It resets the title, description and icon backgrounds to
     * transparent and lets the cover shrink to its content height.
     */
    public void stopLoading() {

        if (placehoder != null) {
            placehoder.hideShimmer();
            if (getAdTitleView() != null)
                getAdTitleView().setBackgroundColor(Color.TRANSPARENT);
            if (getAdDescriptionView() != null)
                getAdDescriptionView().setBackgroundColor(Color.TRANSPARENT);
            if (getAdCoverView() != null)
                getAdCoverView().setMinimumHeight(0);
            if (getAdIconView() != null)
                getAdIconView().setBackgroundColor(Color.TRANSPARENT);
        }
        // The whole color pass sits in one try block, so the first exception stops every later
        // step. For example, a null config throws at the first config lookup and no colors are
        // applied. An action view that is not a Button gets its flat color but throws at the cast
        // before the rounded border is set.
        try {
            if (getAdTitleView() != null && adConfig.getTitleColor() != null)
                getAdTitleView().setTextColor(adConfig.getTitleColor());

            // Text color goes to getDescriptionView, while the placeholder reset above uses
            // getAdDescriptionView; a subclass must override whichever getter each step should
            // reach.
            if (getDescriptionView() != null) {
                if (adConfig.getDescriptionColor() != null) {
                    getDescriptionView().setTextColor(adConfig.getDescriptionColor());
                } else {
                    // Fallback derives the color from the title color at alpha 200. For example, a
                    // title color of 0xFF336699 yields 0xC8336699.
                    getDescriptionView().setTextColor(getDescriptionColor());
                }
            }

            // getAdContainer is not null-checked here, so a config with a background color
            // requires the subclass to return a container.
            if (adConfig.getBackgroundColor() != null)
                getAdContainer().setBackgroundColor(adConfig.getBackgroundColor());//background

            if (getAdActionView() != null) {
                // This flat color is replaced by the border drawable in the next block; the text
                // color call requires the action view to be a Button.
                getAdActionView().setBackgroundColor(adConfig.getButtonColor());
                ((Button) getAdActionView()).setTextColor(adConfig.getButtonTextColor());
            }

            // Fill and 1 px stroke share the button color, so the button shows as one rounded
            // shape. The 6 is in pixels, unlike the dp radius in createBgActionButton.
            if (getAdActionView() != null) {
                GradientDrawable border = new GradientDrawable();
                border.setColor(getConfig().getButtonColor());
                border.setStroke(1, getConfig().getButtonColor());
                border.setCornerRadius(6);
                // View.setBackground exists only from API 16; older devices use the deprecated
                // setBackgroundDrawable, which takes the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getAdActionView().setBackground(border);
                } else {
                    getAdActionView().setBackgroundDrawable(border);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Alpha 200 of 255 keeps about 78% opacity of the title color.
     */
    protected int getDescriptionColor() {
        return getTextColorWithAlpha(200);
    }


    /**
     * Alpha 150 of 255 keeps about 59% opacity of the title color, lighter than the description.
     */
    protected int getSponsorColor() {
        return getTextColorWithAlpha(150);
    }


    /**
     * Keeps the red, green and blue of the config's title color and swaps only the alpha. It needs
     * a config whose title color is set, because each channel lookup unboxes it.
     */
    private int getTextColorWithAlpha(int alpha) {
        return Color.argb(alpha,
                Color.red(getConfig().getTitleColor()),
                Color.green(getConfig().getTitleColor()),
                Color.blue(getConfig().getTitleColor()));
    }


    /**
     * On API 17 and later this defers to View.generateViewId. Below that it copies the same scheme
     * on sNextGeneratedId: it returns the current value and stores the next one, wrapping after
     * 0x00FFFFFF. For example, a counter at 0x00FFFFFF returns 0x00FFFFFF and stores 1.
     */
    protected int createIdView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1;  // Roll over to 1, not 0.
                // compareAndSet fails when another thread moved the counter after the read; the
                // loop then rereads and retries, so no two callers receive the same id.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * This and the view getters below default to null, meaning the subclass has no such view;
     * stopLoading null-checks most of them before use.
     */
    public ImageView getStoreView() {
        return null;
    }

    public ViewGroup getClose() {
        return null;
    }

    /**
     * Receives the description text color in stopLoading.
     */
    public TextView getDescriptionView() {
        return null;
    }

    /**
     * Receives only the placeholder background reset in stopLoading.
     */
    public TextView getAdDescriptionView() {
        return null;
    }

    public View getAdActionView() {
        return null;
    }

    public View getAdCoverView() {
        return null;
    }

    public TextView getAdvertiserView() {
        return null;
    }

    public RatingBar getAdRating() {
        return null;
    }

    public TextView getAdTitleView() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public LinearLayout getAdChoiceView() {
        return null;
    }

    /**
     * Unlike the other getters, stopLoading uses this one without a null check whenever the config
     * has a background color.
     */
    public ViewGroup getAdContainer() {
        return null;
    }

    public ViewGroup getActionGroup() {
        return null;
    }


    /**
     * Reads straight from the config, so it throws until setAdConfig has been called.
     */
    public AdSize getAdSize() {
        return adConfig.getAdSize();
    }

    public LinearLayout getRatingBar() {
        return null;
    }


    /**
     * The radius is 5 dp, converted through ResourceUtils, so the rounding looks the same on every
     * screen density.
     */
    protected Drawable createBgActionButton(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(color);
        bg.setCornerRadius(ResourceUtils.dpToPx(getContext(), 5));
        return bg;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 5 dp at density 2.75
     * gives 13.75 + 0.5 = 14.25, which becomes 14 px.
     */
    protected int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException. Bytes that
     * are not a decodable image make decodeByteArray return null, and the ImageView is then left
     * without an image.
     */
    protected void replaceBase64Image(String ad, ImageView imageView) {
        byte[] decodedString = Base64.decode(ad, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView.setImageBitmap(decodedByte);
    }

    /**
     * Builds a horizontal row: the ad-choices icon first, then the close icon, which is 2 dp
     * larger. size is in dp and sets both the width and the height of the first icon.
     */
    protected LinearLayout adChoiceView(int size) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView = new ImageView(getContext());
        imageView = adChoise(imageView);

        RelativeLayout.LayoutParams adparams =
                new RelativeLayout.LayoutParams(
                        dpToPx(size),
                        dpToPx(size));
        // A 1 dp top margin nudges the icon down from the row's top edge.
        adparams.topMargin = dpToPx(1);


        adparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        imageView.setLayoutParams(adparams);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        linearLayout.addView(imageView);

        // The close icon carries its own size and click handling, built in adChoiseClose.
        ImageView adChoiceClose = adChoiseClose(size);

        linearLayout.addView(adChoiceClose);

        return linearLayout;
    }

    /**
     * Decodes the embedded Base64 image into the given view and returns that same view, so callers
     * can chain it.
     */
    protected ImageView adChoise(ImageView imageView) {
        String ad = "iVBORw0KGgoAAAANSUhEUgAAAFAAAABTCAYAAAAIhYADAAAAAXNSR0IArs4c6QAAAIRlWElmTU0AKgAAAAgABQESAAMAAAABAAEAAAEaAAUAAAABAAAASgEbAAUAAAABAAAAUgEoAAMAAAABAAIAAIdpAAQAAAABAAAAWgAAAAAAAABIAAAAAQAAAEgAAAABAAOgAQADAAAAAQABAACgAgAEAAAAAQAAAFCgAwAEAAAAAQAAAFMAAAAAhXpbnAAAAAlwSFlzAAALEwAACxMBAJqcGAAAAVlpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IlhNUCBDb3JlIDUuNC4wIj4KICAgPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4KICAgICAgPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIKICAgICAgICAgICAgeG1sbnM6dGlmZj0iaHR0cDovL25zLmFkb2JlLmNvbS90aWZmLzEuMC8iPgogICAgICAgICA8dGlmZjpPcmllbnRhdGlvbj4xPC90aWZmOk9yaWVudGF0aW9uPgogICAgICA8L3JkZjpEZXNjcmlwdGlvbj4KICAgPC9yZGY6UkRGPgo8L3g6eG1wbWV0YT4KTMInWQAAFiJJREFUeAHlXQtwXNV5/u/dl7R62cHiEZymPAINTowjmZRHk1ghbQktdSzJooSQGRrApWQgyUApjbFlHMI75RGaAmaYAUoS2ZbtwJimJZHdTimNJRkD9hQMaULCGMfFsnZXj33eft9/7l2t3ndlrSzbZ8aru3fPPefc7/7v/z/XlhS2VseWVisnG7s/Kpb8pVjOyfj515LLvSF2sFOWfepQvvtjnSG5rj4jluXkzx2HB1b+ntvaAtLSkpX2rm8CvAekoga/udhk0iKDAx+g74ti5Z6TZee9mL/uOAfSANjREZSGhgzAu0HmnPB9OUSsJIV/HsC2BAIBKYuK5LIiA31vimM/KuHck3LZ4n4Fs8PBGFZGj4+jD0taW8G2rTlpe/lUCUZ+CZYMi0OUrMBwHMDa4mQBqSWhSFAiZSKxQ++LZd8nB3KPyIrFaSEVs5GSj5Nmyyl/bm46GL5OqmoAngPKGwke0YB8FAmBq4OSSmYl3puWUOhkqap+QGqtvbKp+woFjuCRrY+TZgEw0BQUQXtXF6iqTpKDpJ4R1DcuGjkAmpVwOKQUmYj9DBR5DZTNr8QTC+Neemz8YGTclu4PSzb3NgivHOxLzeHJPn936UgOV2QlWhmS/jg0s/1VWVb3Q2lzoJisY5qdyZYC8E6XcFk5zBXIuSLB4/WWGPbuT6TxEIJSWf2ctHferOC1QkEdw80AKPZ8CYUJBAE8nBbShxDvzUplzX2ycUeztEK7k52P0WYAdHK1kIO4xWmwiQ010m7EA7F/IG0dlWoiUdYeg82lQKvKADhtXkVAMum0VFTOk0DNJYrbtm2jFRNBpRl1FIPrAujAqCtBszC85XzEjLxkaAKytKf9aYPSCqAN6Z0f6jnrj4xssninRTTVuo6rcEi1qrjJohzHY1UYOFDAtuzRkQ+sB0iqlXPK0jzZvutEXBqWcPpg3qPheePVUHtPg0zhgKVrBkDHKWahtPvg1pXbkoHnBg9PG/3lVBKunppBWamZG5benl3SWP9T/b221sq7eu1d14ICrxfJnInfQpK2emCHvgq8fiy98R+j36BecxTYkq529O3DZmEwB2Bs75V08ntiW+9J1jkJfz8FWvlDEN/ZALQSyiMohw7uBvU1KRBtu8PSsCAlG7oXw0R/QiqqFglEJMYwNBawT5Fw5BSxA1/EGHfKxs57pGnxI0qppMbta3Lqbupgs+vDY2HcyaQtC1PHgDf3Qwul4TRDJYWXbXnlJEmG5kswlwEAu/QngtcC8DZ2Nkgo+HMJwsuLx2Av0jV0RUcGHJDpo0iAoxg6VcqjD0t79wrIxq+DGrfpOHQPVyB8hgv1+yz5cCnQSRppQ1PDE2GjVphT6kun7lLwnu+MykB9Umq3mQuWLEGgwdqPq/jPNA2RATxt1uMSxHSD/SlMoUan2wt/1MQxcjiTzkkMdmRZ2QKspQNArsO4t+RjkQokAhezpBkAHQA4sbzmUw9JIgYZ5/yXrr2rflCDr4U3Qs26fr0BoqUlJ8uXG2rZ8IsFYttnwjYklQG8CZsNgG1JDkCJ4NlUVl+DeZsRrPiOzOl9SBoAHuehWcQQ3BFuBkDbdll4POoD2wRseLvZDyDj3tc1rwbirSNWb6LT1J6meWAG7UrIN+gM4GmBXR0iM1lzI0IJsHsgMAd+9v1ySG6QTV2rQJHP4uqManVZf0TDZwZABk8nVMS4cRuElc0mJB02AdTJ7r/wdyvojq+sWviLn+MQfHXD1uHwaRAjz0BjfwOscJs0Wv+mA5Ct99VnR3GEn9EPs48BMMcA6gRNGRFEYwlkz+6J+xYOs8dl4WQ2Du3LiA28jollReHlQ8dQOLw2lcpJOgX5WF6Pxfwr2HqrOOm/l0ZXYRHIGc7TGHll20ZWDa147KOiXa417jigXCQClIrHHtnfWeNnh6CIsjLYl5XyikslEHlVNnWu04g6o+IUIwRyhpoBMJebWCblf4Vc6jndXONngatXmwdTbiNGiHTAxKKPff09SI2YYy39iQzEioME2NeQjngbptIdQuuAQLLNQBTIPxgqI62ghOOjgwK62sk+8k9hrI5QUkHQFxQVzOuxOoxzjiLIgpYm5ZVJ9Zzb4dW8Ixu7Vmh/ammaUl6uZpxBDue0p0R8jgFfdl6Vf9D9jQrwAtDwmX2gv2qAUCHxQ6BEpVi/60OuBk841pvRPE1Z9J+gaL6O6aFo6l/QZZAaty+BR8Pk2PS1IsBQ7rKkJzQhKU1haUwFAC9nq2TLfg/g/UgBrahCxEYDvH5tPc0XIoyWkwQSXpGyT0i04nkA+ZJsgQtJaiR4lI9Fy/Lx76oIAMcf5LB/YSaBLNiy4CAo5gqYLYsg3zZLJGIDBFChplP9Asl7CmlyrL8vg+svFiu4A/bj01pxMUzRTMmsGna7swNALslLJ3T8b5k01u2SZfXLZKD/IiTxX5KyioBEomRngEjW9tUoq4NCEEmVFdVXQZHtRa7mbnn2lWqjaKCxGaw4jDZ7AMxr6F8ZwU+ZtfzTLwPIP5aBAfzrf1mpsSwKYBxSo18ggxjaUzQhqZpzq0RD7wDIGxU3VlNoTRDmm0Kb0kVTmGfySwrlklfZwAAsXbWmupcwwEuyoesymNOrQU31oCqBvwwgNZkzsWVgXMchRRMMzsPDeAiBihvg0ayER4NJIG/50A4ccIqprJg9AJLdRjYvp+xp0GbreXR5HrKsGVR4OwINC4sCkoIChSnQ+MY1jETOQoiuDWbPyxK0bpOGun/XJRiPhtGlSTX27GBh44dHdPEHlow2pj0NSiBJqU11G6Sp/lzpS1wBZfEGKJK1OsWwNl3DkJao9KEQoDx6IQzx7WDrzcLIkVE0hiInsSGPPIBqFClm5YYAyU3jNAJJV41AMobYWPcjaO1PQmN/GUC+boAsJzv7VTbsG5Rkf0a1dkX1UgmE3oBHs062dJ2ppg/FCecbB8gjDyApihRIM4bNiyHql3E+CCQj0wok+rCMpLF+IcpKLoefvBN2ZVA1t9HY6DtJY8EU64H6YhmUtgiKrL4GFfUWghVPQ+4i+o75vKKpQlmNi448gLw3Aug4hoXXrOEZf02BRFcDpAWN3YZUQp30x76kWpsaW+1IyjLV3KPFw7CZ4KricaprSHlZUXWVhAK7wNptMMg/7rK2ScG6180CAD3HBotn8wIQ7gJ9/TFAGookhTSetwUy8iKw5RdgR/5UggFb2dsMNjFFehobiCuQGqyoXo70zR6AeJ/KYI+tMV5pAVyzxqCTDnEeHE9EABP95gtGUVbzZCRtu2V1PwNVXoKbrpO++D9rsKJcDXI/AQuuPcRV41qkEZCurZ57Mzya12XjrvnGNewIlhZA774zSRMQ9b4P+0vgFGeTVlhjvgzrUuwXUiT9XlaG0ZZcumgnZORXJJVdCNb+D7Am4oU+PZohikRFbk8S8nWBWJlu+NcfZuHUaNur2MX67U+LakxzF8qA6QJBxoPtnPWKph4f7gcrw9ioQRnHbFn8Or59Fqz4IIC4CdqbMcoxV6XXDf/guiJwDZN4ALWgyg34fmFpKdCTZ+lkEkoT/8bExgPw17re2uVjdhp+L0V+o8yibUdlw2KmxvpvAIg2iVa5Jk9R40UAXgpG/AV4EI2lBdBk6USu/EwPnvTvNDM3Vk7EGNJdRd3GVDqTtc9ZbR6QZd8Ks4cUSC4sUgBDvuqanb8oLYC8Sc9WE9mOHAbFHWUdF8x/DAiE9Ik6zr/gGL3WTOo+ab+pftA9JBWyjlusPQiZcaQi58wzSbj0MpBRYDYn/R0I4S/DSK2CeYDv+tADcsKJIgf334PM2j4F27Pt9KISfDjM8EHBbN1bLYOxj6gvXaw1Qi4ycvuV0lMgtSGFeNP5v5Vc4AJsj+gAekBQKXBAPgB4yxavUqhKDR7XsW2buefB3jugDOYgKUVFkycpH48sB7syhPs4JAPhZ0pPgVwRhTgX37xoN759Xtp+cTKiH/MkE9gvLfUHdNE0gD2ZqSem8YNjr18fwjpMnU575yqIk5sgOsgdxWKQgVEelnjPrXLlwp5iL576XRHEh7dG5MYvplC9z/IQUyKydW9ELv0YCo5gzkx3I3CPd8E9s2g4p2Rrd60M5lBeh6BBAuAxuFVcS0rNhyLSe7ANmvxxiCHU8c1Uo+C+8dIkZE9Ekl2fQDAlo6H7Sz+WVOokwNPVOBd3YBngsAUNJXbBgRtl0FkN06VSgwY27D9fNTpYlFeRW3MCwXsB4F3uLtWZGQANe+ZQQXA9BPftyLqdokqkvfNNCOOV8iXE9zSsDnl5OM2jOE2st+Zky/9USbbvGhRFfAuh/PlgWYHxDGq0EJ32NRHVBVOl3IllYxPmIwhWmFQA1wtlVHoA6U5ZoLZN3SuxE3Qt0paI1mUBFNgrXHY2doCuh3/5TVlmPaiul+c9+Lq/gk5MDnEeJua3vH4StOtNAO9aaP15cN9Q1IlUp5F3k5d9MCJD4GhiVc+BwujZjzWvAHhbdMaCh11aAI3JwG20H0flwVrp+T88dwbcXPcplcwgKhzEb/8gbTtelJbzsI3WNTN0pT4+dCfUdhSuAzyG4mutv5VM6japrqmAt+EBR49jcuCMZYCYIPpWVgO4WA7gPSiJ0Cr56rl9amaZQtI8p5QWwG1CkwEbEp1mhM3hjKNywAL7DDXOn0LMLgyKacHxWgh93mx+gUNdRxwRaJoknunT3nUletwJivuosmoMFGephi2cb8Qg+a9kaLM2BhoSMYSy4k9hGXciNPZL7UWHwJsrf1nxKrzg0iIOLetUVO+D8MC2oxWfrb+JNV9HPCs+sXTy5JxREDnZ3PUZwH0vKOZ8xP/4kAxwzHlM3gxwth3SCE28N4mqhqckYD0gS+ve1stNgongkqVHtdJSoGxzJ3TeguLAsS5i5Jw5teoteVc7v1U1nmlhgUU9kyQNhXQGWO0uCZUx2Cka/ESVDZ6PH+AwFSPUECVk1b5YH2TzD3DqITX4uRDK1CV4NHxQplRJlzfygyxWukZ5wRaofAJu3H48ZeY9WI/N8/yXQoAhbFy73A/xXbTSVA8KPow/7WhEhZq1vete6KA3Yc8t12TQIJJCJvjp437cMpEoam9sFDUlYo9JOnsmXMlbFDxTOwPRgIftI605khoKVj0NhzSO6YEs/YO4tO/4AmTTZsioM1BlCvEC7uGGHW7OSSevkibIGiqE1gJW4bWyHJFm99zGzr+BZm3FGLXQqiZS7E858GYoV7HPpTykFN+feFFs51YAxxihqAJimfCKiSlO+xZ8lBZATqRuHKLCjdYbAPNsiZ1+NZ7sX4H9KiQ12Ak2ehiG6S5jTDcYOeMZwi1uoeTGzj/DSPfAlluAHMeQnPMH3pAtx91ViTj2rzh/hzlN9IcU5wFXAIzfw9IDyJUwhERqMt7GOpzhv6GW39kOJfMYXK+8IYyUYgYKIlrxp/q2EJatMa7tW87BJqTWr6JJ0vu+JNKrANwTOrFXNuI9pKHVFHU0MwBySQoeAOrYFpDtsNu4S5OybckSCmokryG0yaorcNO6CTGzFlhdJxXIt7OU16hvnwqCRjA0S6WaJClJHLoXquUus6HRXYMnFoqCa3TnmQNQ54ZMbFAL36yEdhUpgZY9b4iAHqy6Bdrw25BzFTApHJO38B0xoWJyEGkJwpiGZo4/LXYWruKnf6MTkl0p4wrXYFYy5c8ZBrBgnXlDGMCxbdpxhfTY34UH8ftqCBt2JcX5WaN5e0gkEtK9eP2Jn8OWg4Kog4xFG7LlKAKmtflZ3LROCK+kMMSE93TtvAjaEHKu8kLVyJ4hXIyCCGIHY3mFLX29eyQJN66p/ie6aFI0I+JFatZibtgngAW27UnFDD+iLynBCzH9ZNdpks7cJZHQ5Wpka10K5JYfBUHzyIEh7CmIWO8B6T/Uisj2P+qMI82fEcuYzq8GQGvsfOOwidTBwg0Oxn0Yq8OuNImlhgaTWmzbXYnY3Er4vjfDCwi4gU36efAyRlw39lc6+1AQ6uynYQjfj+L070rTAm7m8eYyYmHs66f1rEuB0ICTNiBI6kjCb/TbqByk0OHv/Gvsd10De+5ERDqMIWwozsdDofcCymOxUAoKIh57RsLOSrms/l1djiqIxZmxHH6/y51KPwMcwzcTEiHkFoMBuVw5dm0irCIHxdS9KF2OObGn8egBtHddgj5w+Gs+OQVDuMCDgGPCovMsqkmb60uuIMa8rxEnPcpz9/ASj3H4iBtZgsEyGCHIQ8pv5Zxzxu7oxedoDLf/J/qWPyrRaDOyXzArijKER3gQsdfggt2GYqGteg8zoCBGYDXmVxdAvPJOgQOLjN0IVgbR46AMJE7HcbfIApCDBgRgeYFCuQGa5bktrlmyeec18B6+B2OWeWDIJPRhKH3yZoAL5ENM70lfZjU8iCf1UlUQOBojNjf50NPfwwBIOTQ2PQ2fkcnwbI4JlQ36HgTezPLl9CQIvBHcW7o/C1jvhllygUaEuY9NTRI/E+g+OYTRa+h6JfB+wnukHK+QYuKJD4BezCwBzgPGlYF+lAgM2r5EDnt1m3WzSqZ8lYLIkV54bS5Mks+DEq9HsfbFwnJABU5D936oztWscL2Y+In1fl+swbXSdNHvdKGePJ1GD8ID4HD/uhTIiKSPxv26yUFowioU5iSuBpB7QH3lAO8sGLJzASCFPIQdCZLsyr8TNVezqusFQu2Lt8H/vV2aFr2lVxE4s4F62j2IiVZVzG8ugPoWIr/XWercB4In4l0vePMQlCTje3T4DZdizEnZFSBDO0eiJjY32IcXNwa/DTn337oIArfvBWM3ThAN9rvgUvZzWVhlTzHzBKFVc1AoIDEFixSMPRyTDmFMkpC+8TIAObcTVLtSms8b0qy6U8iNA0463JHv4AHYr+xnNKXPVdFInpTS3LGQMHfAriHXZ433voNoSSvyrM9qhxl0vXzenO9uBkCW12q5mV9A/I4P4Jj/CKCaKQpnP35oP5TLnfJa3aMI3RPUWfP+F793NLKfAdC292P/GH+bLgTJzBkY3oiSRAFc7wcA72EkqB/QBDVnGqokmDG/ldNOd3NZ2P4N3irEm6ZxzL9TA9KLkgzlWd+Hz3qfBAaekKV/BPsETU0S+qyuwa0nj94PA2Bvz7tSU/WeBMPzESWZIoAILzEvq1GS3gFQ3N0wz++Hs9+v8BwFJslUHiPeYo6g49UNg9AfO2CWcAxqyiIabTn4Hsyz8uURifg6fD8D6cI7NAdB4Cjr6Bsbj6WIsWd/V1s+5y3Ses6NyPgDkDVzDsyfSBTb8bHVtL8PlUvZcxFGvxbadZ+y6jEMXB41c6COvnmbebSS26IGASbJcbgsVBmnRS6oE0bNHAuG4rFXYUx/C6B16FhqBB+Z91h5NzWTf40MbMMr61o0svIVgNeNmrgymBtQJ8N2OHJbKraRguL4IsZY73uS7oW/Wv+YLpjhpaPMCJ4OoIcozEtua9GOdS+I709gu1VqvoJqhS4bHX1HOkGdT0pZ1VOzOUoyHeD4GWMIQPb2QNRjFGQH5WIgdj7A7EU0fS/+V5sdsvTcN/MDe8nw/Inj7+D/AVBvFrpKlBySAAAAAElFTkSuQmCC";
        replaceBase64Image(ad, imageView);
        return imageView;
    }

    protected ImageView adChoiseClose(int size) {
        // Two dp larger than the ad-choices icon; for example, a size of 16 gives an 18 dp square.
        int iconSize = size + 2;
        String icon = "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAABYklEQVRIie2VUU7CQBRFz6vsQD+Mu9C6D9NSQkxI5FN0ORrYAGhQWnUfoEvQxFWQQJ8fjabCzHSa6A/p/Zy+uWfe7ZsWGjXaNYn1STbvgIyAJaLXRKfPXo7pIkIYAi1UBrRPZqaywLhZVUCGwD5whMoj6aLrAe0iPACHwAGiI1upGSyiQF5aaSGMnfACOgZaJaN1PXChAbDyghuhrECv6oPjMEPl3ACf8LTo/axk844Bugb6xGFms7cP17fS1wTR+y1joY/qEuTOAL0gDicu22owOKKErTWlRzucVln6gcHWeVlendYHu+G1oOCe6m1Jbj+o1GvCv7j4km0OUlnFwEXh+O/A/zBc1VG77qnPPbfI3bE53t+D5Lrnjtgdf6e3M8hn+ERpfRVBQnz8YrJ3RL2+9YICtMMpSo/N2MlvbO4OsOx5QSvhtcHBAPhE9R2CxGdSi5ogAT6KvXJZuadRo53RF+fJl7PFGv4XAAAAAElFTkSuQmCC";
        ImageView imageView = new ImageView(getContext());
        imageView = adChoise(imageView);

        RelativeLayout.LayoutParams adparams =
                new RelativeLayout.LayoutParams(
                        dpToPx(iconSize),
                        dpToPx(iconSize));


        // Replaces the bitmap set by adChoise with the close icon, so this view finally shows the
        // close image.
        replaceBase64Image(icon, imageView);

        imageView.setLayoutParams(adparams);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built on the stored constructor context, which must be able to
                // host a dialog, as an Activity context can.
                new AlertDialog.Builder(context)
                        .setTitle("Remove Ads")
                        .setMessage("Do you want to remove this ad?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The action is the app's own package name plus
                                    // ".BILLING_ACTION". For example, a package of com.example.app
                                    // gives com.example.app.BILLING_ACTION. Any failure to start
                                    // it, such as no matching activity, is caught and printed, and
                                    // the dialog simply closes.
                                    String CUSTOM_ACTION = context.getPackageName() + ".BILLING_ACTION";
                                    Intent i = new Intent();
                                    i.setAction(CUSTOM_ACTION);
                                    context.startActivity(i);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();


            }
        });

        return imageView;
    }

    /**
     * Defaults to the scaled rating bar.
     */
    protected RelativeLayout getRatingLayout() {
        return getRatingLayout(true);
    }

    /**
     * Builds a RelativeLayout with the "Ad" badge on the left and a small rating bar to its right.
     * The badge gets a generated id before the RIGHT_OF rule refers to it; without an id the rule
     * would have nothing to anchor to.
     */
    protected RelativeLayout getRatingLayout(boolean scale) {
        RelativeLayout layoutRating = new RelativeLayout(getContext());
        layoutRating.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        FrameLayout adText = getAdText();
        adText.setId(createIdView());
        layoutRating.addView(adText);


        RatingBar mRatingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, adText.getId());

        mRatingBar.setLayoutParams(params);

        // Scaling to 0.8 shrinks only how the bar is drawn, not the size it measures to, so the
        // layout keeps room for the unscaled bar.
        if (scale) {
            mRatingBar.setScaleX(0.8f);
            mRatingBar.setScaleY(0.8f);
        }
        mRatingBar.setNumStars(5);
        // The rating is fixed at 4.5 of 5 stars and is not taken from the config.
        mRatingBar.setRating(4.5f);

        layoutRating.addView(mRatingBar);

        return layoutRating;
    }

    /**
     * Returns a yellow rounded badge holding a 7 sp dark-gray "Ad" label. The 4 dp side margins on
     * the label act as padding inside the frame, and the 3 dp top margin lowers the badge in its
     * row.
     */
    protected FrameLayout getAdText() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(3);
        frameLayout.setLayoutParams(params);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.parseColor("#F7DC6F"));
        border.setStroke(1, Color.parseColor("#F7DC6F"));
        border.setCornerRadius(2);
        // View.setBackground needs API 16, unlike the version check used for the action button in
        // stopLoading.
        frameLayout.setBackground(border);

        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.leftMargin = dpToPx(4);
        tvParams.rightMargin = dpToPx(4);
        textView.setLayoutParams(tvParams);

        textView.setText("Ad");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        textView.setTextColor(Color.DKGRAY);

        frameLayout.addView(textView);

        return frameLayout;
    }
}
