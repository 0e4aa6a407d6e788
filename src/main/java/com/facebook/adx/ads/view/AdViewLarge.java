/*
 * Builds a large ad layout: a header row with icon, title, rating and a Sponsored label, an
 * ImageView9x16 cover, a two-line description, and a full-width install button inside its own
 * shimmer, all positioned in one RelativeLayout inside a shimmering placeholder. Vertical order
 * comes from BELOW rules that chain each section to the id of the one above, so ids must be set
 * before those rules are built. A choice badge sits over the header's top-right corner. The
 * getters expose each piece through BaseAdView's overrides.
 */
package com.facebook.adx.ads.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewLarge extends BaseAdView {

    private ImageView mAppIcon;
    private ImageView mCover;
    private TextView mAppTitle;
    private TextView mDescription;
    private TextView mRateCount;
    private TextView mSponsored;
    private RatingBar mRatingBar;
    private Button installButton;
    private LinearLayout adchoiceview;
    private RelativeLayout main;
    private View bottomView;
    private Button removeAd;
    private ShimmerFrameLayout mButtonShimmer;

    public AdViewLarge(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Both shimmer layouts are created first because the id assignments and initInstallButton
        // below use mButtonShimmer.
        placehoder = new ShimmerFrameLayout(getContext());
        mButtonShimmer = new ShimmerFrameLayout(getContext());

        main = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams mainPa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(mainPa);

        // Each builder also fills its matching fields, such as mAppIcon, mAppTitle, mRatingBar,
        // mCover and mDescription, so these calls must precede any use of the getters.
        View topView = getTopView();
        View centerView = getCoverView();
        bottomView = getBottomView();
        installButton = new Button(getContext());

        // Ids are set here, before the rules below read them through getId; without them the BELOW
        // anchors would have no id to point at.
        topView.setId(createIdView());
        centerView.setId(createIdView());
        bottomView.setId(createIdView());
        installButton.setId(createIdView());
        mButtonShimmer.setId(createIdView());

        main.addView(topView);

        // The badge is added after the header and pinned to main's top-right with 1dp insets, so
        // it sits over the header's right end.
        adchoiceview = adChoiceView(8);
        RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adparams.topMargin = dpToPx(1);
        adparams.rightMargin = dpToPx(1);
        adchoiceview.setLayoutParams(adparams);
        main.addView(adchoiceview);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.BELOW, topView.getId());
        // A 5dp bottom margin separates the cover from the description.
        centerParams.setMargins(0, 0, 0, dpToPx(5));
        centerView.setLayoutParams(centerParams);
        main.addView(centerView);


        RelativeLayout.LayoutParams paramsBottomView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBottomView.addRule(RelativeLayout.BELOW, centerView.getId());
        bottomView.setLayoutParams(paramsBottomView);
        main.addView(bottomView);

        // Must run after bottomView has its id, since the button group is anchored BELOW it.
        initInstallButton();
        main.addView(mButtonShimmer);

        placehoder.addView(main);
        placehoder.startShimmer();
        addView(placehoder);
    }


    private LinearLayout getTopView() {
        LinearLayout topView = new LinearLayout(getContext());
        int padding = dpToPx(8);

        topView.setOrientation(LinearLayout.HORIZONTAL);
        // Only right and bottom padding are set, so the icon sits flush with the left edge.
        topView.setPadding(0, 0, padding, dpToPx(5));
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        initAppIcon();
        topView.addView(mAppIcon);

        LinearLayout rightTop = new LinearLayout(getContext());
        rightTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rightTop.setOrientation(LinearLayout.VERTICAL);

        initTitle();
        rightTop.addView(mAppTitle);

        // getRatingLayout comes from BaseAdView; the cast below throws ClassCastException if its
        // child at index 1 is not a RatingBar.
        RelativeLayout ratingLayout = getRatingLayout();
        // The stars follow the "Ad" badge in the rating layout.
        mRatingBar = (RatingBar) ratingLayout.getChildAt(1);
        rightTop.addView(ratingLayout);


        initSponsor();
        rightTop.addView(mSponsored);

        topView.addView(rightTop);

        return topView;
    }

    private ImageView getCoverView() {
        // The cover keeps at least 250dp of height, painted in the placeholder color, and crops
        // its image to fill the width.
        mCover = new ImageView9x16(getContext());
        mCover.setId(createIdView());
        mCover.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCover.setBackgroundColor(HODER_COLOR);
        mCover.setMinimumHeight(dpToPx(250));
        return mCover;
    }

    private RelativeLayout getBottomView() {
        RelativeLayout bottomView = new RelativeLayout(getContext());
        int padding = dpToPx(8);

        bottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bottomView.setPadding(padding, 0, padding, 0);
        initDescription();
        bottomView.addView(mDescription);
        return bottomView;
    }

    private void initAppIcon() {
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        // The icon is a fixed 50dp square with 8dp between it and the title column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        params.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(params);
        mAppIcon.setBackgroundColor(HODER_COLOR);
    }

    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        mAppTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(HODER_COLOR);
    }


    /**
     * The label text and size are fixed here, and it gets no id because no rule positions against
     * it.
     */
    private void initSponsor() {
        mSponsored = new TextView(getContext());
        mSponsored.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mSponsored.setText("Sponsored");
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }


    private void initInstallButton() {
        RelativeLayout.LayoutParams paramsInstall = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsInstall.addRule(RelativeLayout.BELOW, bottomView.getId());
        paramsInstall.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), 0);

        mButtonShimmer.setLayoutParams(paramsInstall);
        // installButton is added here and again after removeAllViews below, which leaves it as the
        // frame's only child once setup finishes.
        mButtonShimmer.addView(installButton);

        // The highlight sweeps for 700 ms from a base alpha of 0.7, with a repeat count of 10 and
        // a 300 ms pause between runs, and starts on its own.
        Shimmer.AlphaHighlightBuilder shimmer = new Shimmer.AlphaHighlightBuilder();

        shimmer.setDuration(700);
        shimmer.setBaseAlpha(0.7f);
        shimmer.setAutoStart(true);
        shimmer.setRepeatCount(10);
        shimmer.setRepeatDelay(300);
        shimmer.setDropoff(1f);

        mButtonShimmer.setShimmer(shimmer.build());

        // Both minimum-height setters are cleared so the button's height comes only from its 15dp
        // vertical padding and 12sp text.
        installButton.setMinimumHeight(0);
        installButton.setMinHeight(0);
        installButton.setPadding(dpToPx(10), dpToPx(15), dpToPx(10), dpToPx(15));
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        mButtonShimmer.removeAllViews();
        mButtonShimmer.addView(installButton);
    }


    private void initRemoveAd() {
        // Creates the remove-ads button anchored BELOW mButtonShimmer and stores it in removeAd;
        // this method adds it to no parent.
        removeAd = new Button(getContext());

        RelativeLayout.LayoutParams paramsInstall = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsInstall.addRule(RelativeLayout.BELOW, mButtonShimmer.getId());
        paramsInstall.setMargins(dpToPx(4), dpToPx(6), dpToPx(4), 0);
        removeAd.setLayoutParams(paramsInstall);
        removeAd.setMinimumHeight(0);
        removeAd.setMinHeight(0);
        removeAd.setPadding(dpToPx(15), dpToPx(5), dpToPx(15), dpToPx(5));
        removeAd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        removeAd.setTextColor(Color.WHITE);
        removeAd.setText("Remove this ads");

        // Fill and 1px stroke share the same dark color, and the corner radius of 4 is in raw
        // pixels, not dp.
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.parseColor("#424242"));
        border.setStroke(1, Color.parseColor("#424242"));
        border.setCornerRadius(4);

        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            removeAd.setBackground(border);
        } else {
            removeAd.setBackgroundDrawable(border);
        }

        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setTitle("Remove Ads")
                        .setMessage("Do you want to remove this ad?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Yes launches an implicit Intent whose action is the app's
                                    // package name plus ".BILLING_ACTION"; if no activity handles
                                    // it, startActivity throws and the exception is only printed.
                                    String CUSTOM_ACTION = getContext().getPackageName() + ".BILLING_ACTION";
                                    Intent i = new Intent();
                                    i.setAction(CUSTOM_ACTION);
                                    getContext().startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });
    }


    private void initDescription() {
        mDescription = new TextView(getContext());
        mDescription.setId(createIdView());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // CENTER_VERTICAL centers the description inside bottomView, which has 8dp side padding;
        // the extra 8dp right margin widens the gap on the right.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = dpToPx(8);

        mDescription.setLayoutParams(params);
        // Exactly two lines are always reserved, so short descriptions leave blank space and long
        // ones end with an ellipsis.
        mDescription.setLines(2);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDescription.setBackgroundColor(HODER_COLOR);
    }

    /**
     * Each getter returns a field filled during initView, so before that runs it returns null.
     */
    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public TextView getAdDescriptionView() {
        return mDescription;
    }

    @Override
    public Button getAdActionView() {
        return installButton;
    }

    @Override
    public View getAdCoverView() {
        return mCover;
    }

    @Override
    public RatingBar getAdRating() {
        return mRatingBar;
    }

    @Override
    public LinearLayout getAdChoiceView() {
        return adchoiceview;
    }

    @Override
    public RelativeLayout getAdContainer() {
        return main;
    }

    /**
     * Returns the shimmer frame around the install button, not the button itself, which
     * getAdActionView returns.
     */
    @Override
    public FrameLayout getActionGroup() {
        return mButtonShimmer;
    }

}
