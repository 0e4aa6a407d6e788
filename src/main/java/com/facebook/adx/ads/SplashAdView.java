/*
 * Builds an ad layout entirely in code: an ImageView9x16 cover, a centered block with icon, title
 * and description, and a full-width action button, stacked vertically inside a shimmer
 * placeholder. Every text and image view is painted in the placeholder color until content covers
 * it. The getters are BaseAdView overrides that expose these views, so initView must have run
 * before they return anything but null.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.commons.ViewUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

public class SplashAdView extends BaseAdView {

    private ImageView cover;
    private ImageView icon;
    private Button actionButton;
    private TextView description;
    private TextView title;
    private RatingBar ratingBar;
    private TextView rateDetail;

    public SplashAdView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The placeholder becomes the single direct child of this view; every other view reaches
        // it through main.
        placehoder = new ShimmerFrameLayout(getContext());
        placehoder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout main = new LinearLayout(getContext());
        main.setOrientation(LinearLayout.VERTICAL);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // The cover is at least 250dp tall and crops its image to fill, with the placeholder color
        // painted behind it.
        cover = new ImageView9x16(getContext());
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cover.setLayoutParams(coverParams);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setId(ViewUtils.createIdView());
        cover.setBackgroundColor(HODER_COLOR);
        cover.setMinimumHeight(dpToPx(250));
        main.addView(cover);


        // Holds icon, title and description centered horizontally, with 32dp side padding, 16dp
        // top padding and none at the bottom.
        LinearLayout centerViews = new LinearLayout(getContext());
        RelativeLayout.LayoutParams centerViewsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        centerViews.setLayoutParams(centerViewsParams);
        centerViews.setGravity(Gravity.CENTER_HORIZONTAL);
        centerViews.setOrientation(LinearLayout.VERTICAL);
        centerViews.setId(ViewUtils.createIdView());
        centerViews.setPadding(ResourceUtils.dpToPx(getContext(), 32),
                ResourceUtils.dpToPx(getContext(), 16),
                ResourceUtils.dpToPx(getContext(), 32),
                0);


        icon = new ImageView(getContext());
        icon.setBackgroundColor(HODER_COLOR);
        icon.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.dpToPx(getContext(), 64),
                ResourceUtils.dpToPx(getContext(), 64)));
        centerViews.addView(icon);

        title = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResourceUtils.dpToPx(getContext(), 10);
        title.setLayoutParams(titleParams);
        title.setTypeface(null, Typeface.BOLD);
        // Title and description are each capped at two lines and ellipsized at the end, so long
        // text cannot grow the block beyond that.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setBackgroundColor(HODER_COLOR);
        centerViews.addView(title);

        description = new TextView(getContext());
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.topMargin = ResourceUtils.dpToPx(getContext(), 10);
        description.setLayoutParams(descriptionParams);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        description.setMaxLines(2);
        description.setTextColor(Color.WHITE);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // This extra 32dp side padding sits inside centerViews' own 32dp padding, leaving the
        // description text 64dp from each edge.
        description.setPadding(ResourceUtils.dpToPx(getContext(), 32),
                0, ResourceUtils.dpToPx(getContext(), 32), 0);
        description.setBackgroundColor(HODER_COLOR);
        centerViews.addView(description);

        main.addView(centerViews);


        actionButton = new Button(getContext());
        // The button has a fixed 35dp height and stretches across the full width, with 20dp above
        // it and 10dp below.
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ResourceUtils.dpToPx(getContext(), 35));
        actionParams.topMargin = ResourceUtils.dpToPx(getContext(), 20);
        actionParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 10);
        actionButton.setLayoutParams(actionParams);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackground(createBgAction());
        actionButton.setId(ViewUtils.createIdView());
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        main.addView(actionButton);


        placehoder.addView(main);

        // Shimmer is stopped here, so the placeholder stays static until something else starts it.
        placehoder.stopShimmer();
        addView(placehoder);

    }


    /**
     * Both the pressed and the default state use the same color rectangle, so pressing shows no
     * color change; the 400 ms exit fade only softens state switches.
     */
    private StateListDrawable createBgAction() {
        StateListDrawable res = new StateListDrawable();
        res.setExitFadeDuration(400);
        res.addState(new int[]{android.R.attr.state_pressed}, createRectangle(Color.parseColor("#3e2c9f")));
        res.addState(new int[]{}, createRectangle(Color.parseColor("#3e2c9f")));
        return res;
    }

    /**
     * The 3dp corner radius is converted to pixels, while the color is used exactly as passed in.
     */
    private Drawable createRectangle(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ResourceUtils.dpToPx(getContext(), 3));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Each getter returns a field assigned in initView; called before initView runs, it returns
     * null.
     */
    @Override
    public Button getAdActionView() {
        return actionButton;
    }

    @Override
    public ImageView getAdCoverView() {
        return cover;
    }

    @Override
    public ImageView getAdIconView() {
        return icon;
    }

    @Override
    public RatingBar getAdRating() {
        return ratingBar;
    }

    @Override
    public TextView getAdDescriptionView() {
        return description;
    }

    @Override
    public TextView getAdTitleView() {
        return title;
    }


}
