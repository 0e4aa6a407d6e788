/*
 * Builds a full-screen ad page in code with a cover image across the top and a wide action button
 * pinned to the bottom. Between them sits a vertical column of icon, title, advertiser name,
 * rating, a hidden rating-detail line and description. A small round close button sits in the
 * top-right corner. Views are added straight to this view with RelativeLayout params and rules,
 * which take effect only when it lays out children as a RelativeLayout, and the column's ABOVE and
 * BELOW rules need the cover and button ids set first. Getters hand the created views to the base
 * class, and tapping close finishes the hosting Activity.
 */
package com.facebook.adx.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.commons.ViewUtils;

public class FullScreenAdView extends BaseAdView {
    private ImageView cover;
    private Button actionButton;
    private TextView advertiserName, rateDetail, description, title;
    private ImageView store, icon, close;
    private RatingBar ratingBar;

    public FullScreenAdView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {

        // The cover is an ImageView9x16 that spans the full width and centre-crops its image; it
        // gets an id because the column's BELOW rule refers to it.
        cover = new ImageView9x16(getContext());
        cover.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setId(ViewUtils.createIdView());
        addView(cover);

        // The action button spans the width minus 32 dp on each side and sits 16 dp above the
        // bottom edge, with white text over the state-list background from createBgAction.
        actionButton = new Button(getContext());
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionParams.leftMargin = ResourceUtils.dpToPx(getContext(), 32);
        actionParams.rightMargin = ResourceUtils.dpToPx(getContext(), 32);
        actionParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        actionParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 16);
        actionButton.setLayoutParams(actionParams);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackground(createBgAction());
        actionButton.setId(ViewUtils.createIdView());
        addView(actionButton);


        // Being ABOVE the button and BELOW the cover, the column's MATCH_PARENT height shrinks to
        // the space left between them; children stack vertically and centre horizontally inside 32
        // dp side padding and 16 dp top padding.
        final LinearLayout centerViews = new LinearLayout(getContext());
        RelativeLayout.LayoutParams centerViewsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        centerViewsParams.addRule(RelativeLayout.ABOVE,actionButton.getId());
        centerViewsParams.addRule(RelativeLayout.BELOW,cover.getId());
        centerViews.setLayoutParams(centerViewsParams);
        centerViews.setGravity(Gravity.CENTER_HORIZONTAL);
        centerViews.setOrientation(LinearLayout.VERTICAL);
        centerViews.setPadding(ResourceUtils.dpToPx(getContext(), 32), ResourceUtils.dpToPx(getContext(), 16), ResourceUtils.dpToPx(getContext(), 32), 0);
        addView(centerViews);


        icon = new ImageView(getContext());
        icon.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.dpToPx(getContext(), 64), ResourceUtils.dpToPx(getContext(), 64)));
        centerViews.addView(icon);


        // Bold black 15 sp title, at most two lines ellipsized at the end, 16 dp below the 64 dp
        // icon.
        title = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        title.setLayoutParams(titleParams);
        title.setTypeface(null, Typeface.BOLD);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        centerViews.addView(title);

        advertiserName = new TextView(getContext());
        advertiserName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        advertiserName.setTextColor(Color.BLACK);
        // Alpha 0.5 makes the black advertiser name render as grey.
        advertiserName.setAlpha(0.5f);
        advertiserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        centerViews.addView(advertiserName);

        // A small-style rating bar placed 16 dp under the advertiser name.
        ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ratingBarParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        ratingBar.setLayoutParams(ratingBarParams);
        centerViews.addView(ratingBar);

        rateDetail = new TextView(getContext());
        rateDetail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // GONE means the rating detail takes no space in the column until something makes it
        // visible.
        rateDetail.setVisibility(GONE);
        rateDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        centerViews.addView(rateDetail);

        description = new TextView(getContext());
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The description adds its own 32 dp side padding on top of the column's 32 dp, so its two
        // centred lines wrap 64 dp in from each edge, 32 dp below the rating.
        descriptionParams.topMargin = ResourceUtils.dpToPx(getContext(), 32);
        description.setLayoutParams(descriptionParams);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        description.setMaxLines(2);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setPadding(ResourceUtils.dpToPx(getContext(), 32), 0, ResourceUtils.dpToPx(getContext(), 32), 0);
        centerViews.addView(description);

        // The close control is a 24 dp square pinned 8 dp from the top and right edges and drawn
        // over the cover because it is added last; it shows the translucent oval from createBg
        // behind an image that BitmapUtils decodes from the inline Base64 string.
        close = new ImageView(getContext());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Convert.dpToPx(getContext(),24), Convert.dpToPx(getContext(),24));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = Convert.dpToPx(getContext(), 8);
        closeParams.topMargin = Convert.dpToPx(getContext(), 8);
        close.setLayoutParams(closeParams);
        close.setBackground(createBg());
        close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
        // The handler casts the context to Activity and finishes it, so this view must be created
        // with an Activity context; any other context throws ClassCastException on tap.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
        addView(close);



    }

    /**
     * Oval fill behind the close icon; #90FFFFFF is white at alpha 0x90 (144 of 255, about 56 %),
     * so the cover shows through.
     */
    private Drawable createBg() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#90FFFFFF"));
        return drawable;
    }

    /**
     * The pressed entry is added before the empty state set because StateListDrawable uses the
     * first entry that matches, and the empty set matches every state; in the reverse order the
     * pressed colour would never show. The 400 ms exit fade eases the change back from pressed.
     */
    private StateListDrawable createBgAction() {
        StateListDrawable res = new StateListDrawable();
        res.setExitFadeDuration(400);
        res.addState(new int[]{android.R.attr.state_pressed}, createRectangle(Color.parseColor("#298c13")));
        res.addState(new int[]{}, createRectangle(Color.parseColor("#37af1c")));
        return res;
    }

    /**
     * Solid rectangle with 3 dp rounded corners, shared by both button states with only the colour
     * differing.
     */
    private Drawable createRectangle(int color) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ResourceUtils.dpToPx(getContext(), 3));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Returns the base class container unchanged.
     */
    @Override
    public ViewGroup getAdContainer() {
        return super.getAdContainer();
    }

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

    @Override
    public TextView getAdvertiserView() {
        return advertiserName;
    }

    @Override
    public ImageView getStoreView() {
        return store;
    }
}
