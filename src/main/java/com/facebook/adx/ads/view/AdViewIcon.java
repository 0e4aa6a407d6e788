/*
 * Builds an icon-only ad view: a shimmering placeholder that holds the app icon and, layered over
 * it, a container with the ad text frame and a small choice badge pinned top-right. getAdContainer
 * and getAdChoiceView expose that container and the badge's wrapper.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewIcon extends BaseAdView {

    private ImageView mAppIcon;
    private LinearLayout adchoiceview;
    private RelativeLayout main;
    private ShimmerFrameLayout mButtonShimmer;

    public AdViewIcon(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        placehoder = new ShimmerFrameLayout(getContext());
        mAppIcon = new ImageView(getContext());

        main = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams mainPa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(mainPa);

        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAppIcon.setLayoutParams(params);
        mAppIcon.setBackgroundColor(HODER_COLOR);
        // placehoder is a FrameLayout, so the icon and main, added to it later, are drawn on top
        // of each other with main last.
        placehoder.addView(mAppIcon);

        placehoder.startShimmer();

        FrameLayout frameLayout = getAdText();
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This top margin is 10 raw pixels, not converted through dpToPx like the badge's margins.
        params1.topMargin = 10;
        frameLayout.setLayoutParams(params1);
        main.addView(frameLayout);


        ImageView imageView = new ImageView(getContext());
        // The value returned by adChoise replaces the local reference, and that returned view is
        // the one sized, positioned and wrapped below.
        imageView = adChoise(imageView);
        // The badge is an 8dp square anchored to main's top-right corner with a 3dp top and 2dp
        // right inset.
        RelativeLayout.LayoutParams choiceParams = new RelativeLayout.LayoutParams(dpToPx(8), dpToPx(8));
        choiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        choiceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        choiceParams.topMargin = dpToPx(3);
        choiceParams.rightMargin = dpToPx(2);
        imageView.setLayoutParams(choiceParams);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The badge is wrapped in a LinearLayout because getAdChoiceView exposes that wrapper
        // rather than the image itself.
        adchoiceview = new LinearLayout(getContext());
        adchoiceview.addView(imageView);
        main.addView(adchoiceview);

        placehoder.addView(main);
        addView(placehoder);
    }

    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }

    @Override
    public LinearLayout getAdChoiceView() {
        return adchoiceview;
    }

    @Override
    public RelativeLayout getAdContainer() {
        return main;
    }

    @Override
    public FrameLayout getActionGroup() {
        return mButtonShimmer;
    }

}
