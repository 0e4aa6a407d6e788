/*
 * Builds a full-screen interstitial ad view entirely in code, with a dimmed backdrop, a white
 * "Continue to app" bar at the top right and a white ad card that fills the space below it.
 * initView creates the bar first and the card second, because the card is positioned against the
 * bar's id. The card's cover, icon, title, description, advertiser, action button and ad-choice
 * strip are kept in fields and handed out through the overridden getters, so code outside this
 * class can fill them with ad content. startCountdown runs a three-second timer that shows
 * "loading..." in the bar and, once finished, makes the bar close the hosting Activity on click.
 */
package com.facebook.adx.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.ViewUtils;
import com.facebook.adx.store.SquareImageView;

public class InterstitialAdViewLayout extends BaseAdView implements Countdown {
    /**
     * Top-right bar returned by getClose; its id anchors adsLayout, so it must exist before
     * initAdsLayout runs.
     */
    private RelativeLayout nextLayout;
    /**
     * White ad card returned by getAdContainer; every ad view below is added to it.
     */
    private RelativeLayout adsLayout;

    private ImageView cover;
    private ImageView icon;
    private TextView title;
    private TextView description;
    private TextView advertiser;
    private LinearLayout adChoiceView;
    private Button action;
    private RelativeLayout loadingLayout;

    /**
     * Kept as a field, unlike the bar's other children, because the countdown timer rewrites its
     * text.
     */
    private TextView appName;

    public InterstitialAdViewLayout(Context context) {
        super(context);
    }

    /**
     * Order matters: initAdsLayout reads nextLayout.getId() for its BELOW rule, so initCancel must
     * run first. The 0xA6 alpha in the background color gives a partly transparent black backdrop
     * behind the card.
     */
    @Override
    protected void initView() {
        initCancel();
        initAdsLayout();
        setBackgroundColor(Color.parseColor("#A6000000"));
    }

    private void initCancel() {
        nextLayout = new RelativeLayout(getContext());
        // The id is needed because adsLayout is placed BELOW this view.
        nextLayout.setId(createIdView());
        RelativeLayout.LayoutParams fParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fParams.topMargin = Convert.dpToPx(getContext(), 16);
        fParams.bottomMargin = dpToPx(5);
        nextLayout.setLayoutParams(fParams);
        nextLayout.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4));
        nextLayout.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        // The radius is in raw pixels, not dp, so the corner looks smaller on denser screens.
        shape.setCornerRadius(12);
        shape.setColor(Color.WHITE);
        nextLayout.setBackground(shape);

        // This local icon shadows the icon field; it holds the host app's own icon, not the ad
        // icon.
        ImageView icon = new ImageView(getContext());
        // The id must be set before the RIGHT_OF rule further down reads icon.getId().
        icon.setId(createIdView());
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(dpToPx(40), dpToPx(40));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setId(createIdView());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = dpToPx(10);
        lParams.topMargin = dpToPx(5);
        lParams.rightMargin = dpToPx(20);

        TextView continueText = new TextView(getContext());
        continueText.setText("Continue to app");
        continueText.setTextColor(Color.GRAY);
        continueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        linearLayout.addView(continueText);

        appName = new TextView(getContext());
        // Shows the host app's name; getAppLabel throws if the package has no "app_name" string
        // resource.
        appName.setText(getAppLabel(getContext()));
        appName.setTypeface(null, Typeface.BOLD);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        appName.setTextColor(Color.BLACK);
        linearLayout.addView(appName);

        lParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());

        // If the package lookup fails, the exception is only printed and the icon ImageView stays
        // empty.
        try {
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(getContext().getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ImageView arrow = new ImageView(getContext());
        RelativeLayout.LayoutParams aParams = new RelativeLayout.LayoutParams(dpToPx(16), dpToPx(16));
        aParams.topMargin = dpToPx(10);
        aParams.leftMargin = dpToPx(5);
        // Places the arrow after the text column, so the row reads icon, text, arrow from left to
        // right.
        aParams.addRule(RelativeLayout.RIGHT_OF, linearLayout.getId());
        setArrowImage(arrow);

        arrow.setLayoutParams(aParams);
        icon.setLayoutParams(iParams);
        linearLayout.setLayoutParams(lParams);
        nextLayout.addView(icon);
        nextLayout.addView(linearLayout);
        nextLayout.addView(arrow);
        addView(nextLayout);
    }

    /**
     * Runs for 3000 ms with a tick about every 1000 ms. It is created with the view but does
     * nothing until startCountdown calls start().
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining time into whole seconds: at 2400 ms, 2400/1000
            // = 2, so "loading..." shows; at 800 ms, 800/1000 = 0, so the app name returns.
            if (millisUntilFinished/1000 > 0) {
                appName.setText("loading...");
            } else {
                appName.setText(getAppLabel(getContext()));
            }
        }

        @Override
        public void onFinish() {
            appName.setText(getAppLabel(getContext()));
            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity)getContext()).finish();
                }
            });
        }
    };

    private void initAdsLayout() {
        adsLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the parent below the top bar, with 16 dp margins on all four sides.
        adsParams.addRule(RelativeLayout.BELOW, nextLayout.getId());
        adsParams.topMargin = Convert.dpToPx(getContext(), 16);
        adsParams.leftMargin = Convert.dpToPx(getContext(), 16);
        adsParams.rightMargin = Convert.dpToPx(getContext(), 16);
        adsParams.bottomMargin = Convert.dpToPx(getContext(), 16);
        adsLayout.setLayoutParams(adsParams);
        adsLayout.setBackgroundColor(Color.WHITE);
        addView(adsLayout);

        // The cover has no positioning rule, so it sits at the top of the card; icon and title are
        // placed BELOW its id.
        cover = new ImageView9x16(getContext());
        cover.setId(ViewUtils.createIdView());
        cover.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        adsLayout.addView(cover);

        // This strip also has no rule, so it lies at the top of the card over the cover. It is
        // added after the cover, so it draws on top.
        adChoiceView = new LinearLayout(getContext());
        RelativeLayout.LayoutParams adChoiceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adChoiceView.setLayoutParams(adChoiceParams);
        adChoiceView.setOrientation(LinearLayout.HORIZONTAL);
        // A LinearLayout ignores the logo's RelativeLayout rules, so its gravity keeps it at the right.
        adChoiceView.setGravity(Gravity.RIGHT);

        ImageView adChoiceLogo = new ImageView(getContext());
        // adChoise (from BaseAdView) may return a different ImageView than the one passed in, so
        // the returned view is the one used.
        adChoiceLogo = adChoise(adChoiceLogo);

        RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(dpToPx(10), dpToPx(10));
        adparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adparams.topMargin = dpToPx(5);
        adparams.leftMargin = dpToPx(5);
        adChoiceLogo.setLayoutParams(adparams);
        adChoiceView.addView(adChoiceLogo);
        adsLayout.addView(adChoiceView);

        icon = new ImageView(getContext());
        icon.setId(ViewUtils.createIdView());
        // The icon is 80×80 dp, sits below the cover and has a 32 dp margin on every side; the
        // title, advertiser and rating layout are positioned against it.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Convert.dpToPx(getContext(), 80), Convert.dpToPx(getContext(), 80));
        iconParams.addRule(RelativeLayout.BELOW, cover.getId());
        iconParams.leftMargin = Convert.dpToPx(getContext(), 32);
        iconParams.rightMargin = Convert.dpToPx(getContext(), 32);
        iconParams.topMargin = Convert.dpToPx(getContext(), 32);
        iconParams.bottomMargin = Convert.dpToPx(getContext(), 32);
        icon.setLayoutParams(iconParams);
        adsLayout.addView(icon);

        title = new TextView(getContext());
        title.setId(ViewUtils.createIdView());
        title.setTypeface(null, Typeface.BOLD);
        // Long titles are cut to two lines and end with an ellipsis.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Convert.dpToPx(getContext(), 32);
        titleParams.rightMargin = Convert.dpToPx(getContext(), 32);
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        titleParams.addRule(RelativeLayout.BELOW, cover.getId());
        title.setTextColor(Color.BLACK);
        title.setLayoutParams(titleParams);
        adsLayout.addView(title);

        action = new Button(getContext());
        action.setId(ViewUtils.createIdView());
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionParams.rightMargin = Convert.dpToPx(getContext(), 16);
        actionParams.leftMargin = Convert.dpToPx(getContext(), 16);
        actionParams.bottomMargin = Convert.dpToPx(getContext(), 16);
        actionParams.topMargin = Convert.dpToPx(getContext(), 16);
        // Pinned to the card's bottom edge and full width, with 16 dp margins, independent of the
        // content above it.
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        action.setLayoutParams(actionParams);
        action.setTextColor(Color.WHITE);
        action.setTypeface(null, Typeface.BOLD);
        action.setAllCaps(true);
        action.setBackgroundColor(Color.parseColor("#2466b7"));
        adsLayout.addView(action);

        // getRatingLayout comes from BaseAdView; it gets a fresh id here so the description can be
        // placed BELOW it.
        RelativeLayout rateView = getRatingLayout();
        rateView.setId(createIdView());
        RelativeLayout.LayoutParams rateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rateParams.addRule(RelativeLayout.BELOW, icon.getId());
        // Centered across the card's width, directly under the icon.
        rateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rateView.setLayoutParams(rateParams);
        adsLayout.addView(rateView);

        description = new TextView(getContext());
        description.setId(ViewUtils.createIdView());
        description.setTextColor(Color.BLACK);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = Convert.dpToPx(getContext(), 32);
        descParams.rightMargin = Convert.dpToPx(getContext(), 32);
        // The chain cover → icon → rating → description sets the vertical order of the card's
        // centre column.
        descParams.addRule(RelativeLayout.BELOW, rateView.getId());
        description.setLayoutParams(descParams);
        adsLayout.addView(description);

        advertiser = new TextView(getContext());
        advertiser.setId(ViewUtils.createIdView());
        advertiser.setMaxLines(1);
        advertiser.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams advertiserParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The advertiser line sits under the title in the column to the right of the icon, cut to
        // one line.
        advertiserParams.addRule(RelativeLayout.BELOW, title.getId());
        advertiserParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        advertiserParams.topMargin = Convert.dpToPx(getContext(), 8);
        advertiser.setLayoutParams(advertiserParams);
        adsLayout.addView(advertiser);
    }

    @Override
    protected FrameLayout getAdText() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // LinearLayout params, so the badge is laid out correctly only when its parent is a
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(3);
        frameLayout.setLayoutParams(params);

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.parseColor("#F7DC6F"));
        border.setStroke(1, Color.parseColor("#F7DC6F"));
        border.setCornerRadius(2);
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

    @Override
    public View getAdIconView() {
        return icon;
    }

    @Override
    public View getAdCoverView() {
        return cover;
    }

    @Override
    public Button getAdActionView() {
        return action;
    }

    @Override
    public TextView getAdTitleView() {
        return title;
    }

    @Override
    public TextView getAdDescriptionView() {
        return description;
    }

    @Override
    public TextView getAdvertiserView() {
        return advertiser;
    }

    @Override
    public void startCountdown() {
        countDownTimer.start();
    }

    @Override
    public ViewGroup getAdContainer() {
        return adsLayout;
    }

    @Override
    public LinearLayout getAdChoiceView() {
        return adChoiceView;
    }

    @Override
    public ViewGroup getClose() {
        return nextLayout;
    }

    /**
     * Swaps the given view for a SquareImageView at the same child index, reusing its id and
     * layout params, so sibling rules that refer to that id keep working. The view must already
     * have a parent; with none, getParent returns null and indexOfChild throws.
     */
    private ImageView replaceWithAdIconView(View icon) {
        ViewGroup parent = (ViewGroup) icon.getParent();
        int index = parent.indexOfChild(icon);
        SquareImageView adIconView = new SquareImageView(getContext());
        adIconView.setId(icon.getId());
        adIconView.setLayoutParams(icon.getLayoutParams());
        parent.removeView(icon);
        parent.addView(adIconView, index);
        return adIconView;
    }

    private ImageView replaceWithMediaView(View cover) {
        ViewGroup parent = (ViewGroup) cover.getParent();
        // Unlike replaceWithAdIconView, a detached cover is handled by returning null instead of
        // throwing.
        if (parent == null) {
            return null;
        }
        int index = parent.indexOfChild(cover);
        ImageView mediaView = new ImageView9x16(getContext());
        mediaView.setId(cover.getId());
        mediaView.setLayoutParams(cover.getLayoutParams());
        // CENTER_CROP fills the 9:16 view and trims whatever overflows, rather than letting the
        // image box.
        mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.removeView(cover);
        parent.addView(mediaView, index);
        return mediaView;
    }

    private String getAppLabel(Context context) {
        // Looks up the string resource named "app_name" in the host package at runtime. If it is
        // missing, getIdentifier returns 0 and getString throws Resources.NotFoundException.
        Resources r = context.getResources();
        return r.getString(r.getIdentifier("app_name", "string", context.getPackageName()));
    }

    private void setArrowImage(ImageView image) {
        // The arrow image is stored inline as Base64 image data, so no drawable resource is
        // needed.
        String imgs = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAU0lEQVR42mNgGAX0AqWlpf9pZjAM09RwqluAbjjVLMBmMNUswGc4xRYQMpxsC4gxmGwLSDF8cFpA8yCiSyTTLZnSJaPRpaigW2FHl+KaLhXO8AcAVxEcIK0/6PAAAAAASUVORK5CYII=";
        // If the bytes do not decode to an image, decodeByteArray returns null and the ImageView
        // is left without a bitmap.
        byte[] bytes = Base64.decode(imgs, Base64.DEFAULT);
        image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
