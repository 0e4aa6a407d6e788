/*
 * Builds a banner ad view whose cover image fills a FrameLayout while a white, padded panel with
 * the title and a two-line description is laid over its bottom edge. dpToPx is overridden here to
 * round density-scaled values to the nearest whole pixel.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdViewBanner extends BaseAdView {

    private ImageView mCover;
    private TextView mAppTitle;
    private TextView mDescription;

    public AdViewBanner(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // getCoverView also stores the new image in mCover, which getAdCoverView later returns.
        View centerView = getCoverView();

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(getContext());
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        content.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

        // Because FrameLayout stacks its children, BOTTOM gravity places the text panel over the
        // lower part of the cover rather than below it.
        contentParams.gravity = Gravity.BOTTOM;
        content.setLayoutParams(contentParams);

        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        initTitle();
        content.addView(mAppTitle);

        initDescription();

        content.addView(mDescription);

        // The cover is added first so the text panel draws on top of it.
        frameLayout.addView(centerView);
        frameLayout.addView(content);

        addView(frameLayout);

    }


    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        mAppTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void initDescription() {
        mDescription = new TextView(getContext());
        mDescription.setId(createIdView());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.rightMargin = dpToPx(8);

        mDescription.setLayoutParams(params);
        mDescription.setLines(2);

        // The length filter cuts any text set on the description to 150 characters, on top of the
        // fixed two-line height.
        int maxLength = 150;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        mDescription.setFilters(fArray);

    }

    private ImageView getCoverView() {
        mCover = new ImageView(getContext());
        mCover.setId(createIdView());
        mCover.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mCover;
    }


    @Override
    public View getAdCoverView() {
        return mCover;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public TextView getAdDescriptionView() {
        return mDescription;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest: at density 2.75, 10dp gives 27.5
     * + 0.5 = 28 pixels; at density 1.0, 10dp gives exactly 10.
     */
    @Override
    protected int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


}
