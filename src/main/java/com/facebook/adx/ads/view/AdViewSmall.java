/*
 * Builds a compact, single-row ad layout in code and hands its parts to the base class through
 * overridden getters. initView wraps everything in an outer shimmer placeholder that holds a
 * RelativeLayout. That layout has an icon on the left, a shimmering action button on the right,
 * and a stack of title, rating row and description between them, with an ad-choice view pinned
 * top-right. The middle views are placed with RIGHT_OF and LEFT_OF rules against the icon and
 * button ids, so those ids must be assigned before the rules are built. The getters return the
 * fields initView fills, so they return null if called before it has run.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.graphics.Typeface;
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

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewSmall extends BaseAdView {

    private Button mActionButton;
    private TextView mAppTitle, mDescription;
    private ImageView mAppIcon;
    private LinearLayout adchoiceview;
    private RelativeLayout mainAds;
    private RatingBar mRatingBar;
    private ShimmerFrameLayout mButtonShimmer;
    private String buttonGame = "iVBORw0KGgoAAAANSUhEUgAAAHYAAAAiCAYAAACKuC3wAAAAAXNSR0IArs4c6QAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAdqADAAQAAAABAAAAIgAAAAA7ZXoSAAAINklEQVRoBe1bB3AVVRQ9+0NCCRACBJyAoYqCFAEHCyKIZlCKM/QioIAwCozAUKUXQUGKIEURVEpAEJQqbZQmDChF0CG0CEFAKRKCNIFkPXdfNvt/2s//7Ieoe2f277639919e8+75b19X4MPpB9AKC6jAZLREBrKsWmkcejI74MYh9WbBjRcJctZ49ARBxe+QSFs0Krhmrem5n3NvMjqrG9FdegYRp6XeM6TFa9zL0Aa0HCTktfRoMZodbHf21OyBFbfgVK4hbEU1o6AZsnr7UHOfZs0oBEJHYsQgiFabcRnJjVTsPQthnUuZsOwzBo79fdVA4k0tbZaPVpxBuTKoA50vX1Zv4aHA2pGCsoZdYLNmhSs0vUoncUajMmYmI7Tqci5GnChH+PuJPcOegBruF+xVJ15mN0UVABIZlKnJ9st2ZGncZ4CNHZ3y6kAGomSjsUBAbVADaDaJiBXYQeEQGhADJHYGRimyE8F1sh+AxFTg4sCFRcCGh9151IgXsuRqTQQloKhUTKANeapMqWxm7RcQIWPgHwVgYurHDdst37TyiOGBpasVxarYzhN2SPepm3jV7kU1zQimitAL3/nlwinkQ8aEAzVQhI0Y5kwARdZYe+KUkRLoBKnwVoQcONXYE9VICnbK2I+vI39rJe5oHcxESjHBVPN/uFuf4fdJcoKVTiK5jLWfu0GNX91uuBZClR5aOL3foOaOxoIol9xSYhOAqqUAbo1Abo2BvYdBVqPAo7FuL+Z/9fHzwCdxwOHTwGFCwLnmBI0rQPM7APkCfFf7j1tKVhyPd9lLOjb+eTgCCZL84DgIpbUhA3WtR9XO2cAV7m+cnMjMOENoPsU4NQ5PwRl0eTG30A0l2UaPUlAvya484G4RcBeDp4BTBP+VcSPNC56ZflKYw9pwcDDHwOhVSx5dxKAS0TEJnqOzqB8CWD7wfQCR3wGPNIReOx1YBwTcaFlW5UVqhLwJ11sLQ6OK2miwpy1QLFwYGA7y/2K1cYMVS7ZbL9uN1CvNxDVCmg/VrlsuTd5KfD+F0CrkeSnjAmMQou/pTo6cKbXhZHoiCkBmL2aUepVdUxbbtXbdkVM6eCMT2/2yCw9Aija1FNW0nWgON+uJLVhHiV6ck5LrflIN28BX26h66XLjH7cs/H+Y/z0QaV/NRpYMpzucyVw4DjwREVgIafQEjeF1u5SbrVgqCqbvwfigGfcxqNZX5muv1cLVdJ1oD+tt19rAsXxKzR1mTr/dl4NpmbPApO6A4NmAzNWAAsGK7nDP1V8KxmV3o0BpvRgP6muWexnDPtnM0XmosBIW4QWa8NhPCi9qNw0r/KTPeslmTpPP5dNqt7VYsyXGxj5mrKu0xes+jACtWiYsuZLV4ASRZUb7dwQqFkBWP8D0KY+sGon0KKu1c68OkNZUcXMEtCWA2T5Nqt8ghYYXoBA9AHqVAVu3VbP2nXI4mlOufIMoeLhwJsv0ztwYCUlAx3GqXoBu0dToEEtVZZBs3QL8Eq0Ktv0awB797IK1GSyNNNKlrKSKK75UEvg9qWsuDzubWZMlaRJMtRC+VUi5cHAQl4CPnoeLXa74hHrNqllPWA1AW1WB9i0h1bW07xjnUtEALtjrfIn/YHpvYDrjL1RtFAaq/EMcaldJzIfpAeI5OCJKGS1KUkZJoUE09WWViVJ/mQgCEmC9uNh5aqlfPsOw0eUXNlLYrFneVTwW6wkSZWW0rVyiHojPQk4Sj/11z5vnB73BcwiYR5V6QoSUxOo7GM8i5tt8rbFIhY6lvUCapWytGY3AEwuGTji5pPYxaAgIH9edcT+bHKouD6elrvjQ8ZROqL5G1QcNTlcHHjeSDzLmM6WhcoAvH7TWyuf75/lWDKA9bllagOdQ+40Teo4fVTqwXh6dX8qS+rFqffogplhBIBkihJNxyGgnvidyv+FViZmRooqDjxUEhg8B2hJkDOiLo24QEarH/E5v1XQdUrbLT8Bb01T0y1pI8+oVk6BKlOvJZuVJWckL7O6+jVUOwFUjk5UySTahc1EYGVPzd3QnUTgzHSC+4HbMZV+M8RT6sUVwMlRnnU2lno2BYbOBZ6iQ5B41rGBslIzaRJAY+OtGJj20WKhy0erLDqMID/YSs2Re7cAnn5UcYtLP/kHY3Y3oHInFWslaZOEKLs0pD0zc+YAZZiSlKKLl+uBbbPbOpt8xFTj2mIzzmWXZ7NJ9tjCanPOsY3guhT/NZrPgecZaM5nr72fXDIXvXBZWaiIOJ+gkiy5XrARWEEABDxvFE/wJOEpG5kxZxzjZKkHGH3osmXaJPHUlwUM8QZxZ5VsmbrZTi40D8ySYpkxfPOhqr+SJB2M9jmu2vmyMkedtASYO4DWV9lOyTlQVsqSoitlS+N627ooa8OF6QeFJFk61uO+girdEPf5vwBVXpbTecHUyOOMTz069jLeGmV138/f0EoMQns5J8kDxL/DTGaYn4KcZj5rQL7taKgp21ONIGjsU5UtjXZQ+AsK1AAnS3Z09T8ngxgaWPLFUrIbXnGfKn+Z4t4FSbIUwTTy+lHgCFNHmQo5dK80kJiCofG8VGCNzcfcp0pTZj7oJwVxFUF2TcQyp799wU8hTjOfNSCYyR5jtw3k6WIq421fsnHRzA8Si3Xl41zhqh+NnSZ+a8Db9lNTsAGujgkMxakWbd5zzjlIA8pSB6TdUyw9TGexZrd15y8epipy6tn3v3jIm2jyn5AQVONlDOHnWolDOUIDCosYwcbAKJNOZWqx7vwp89zhrHuREHOC6tA914Cdf6NM23nnj89pNRKgsg1/fP4HX49Xq32n2xQAAAAASUVORK5CYII=";

    public AdViewSmall(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The outer placeholder wraps the whole ad so its shimmer sweeps across every child; it
        // fills the parent's width and takes its height from the content.
        placehoder = new ShimmerFrameLayout(getContext());
        RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        placehoder.setLayoutParams(adsParams);


        mainAds = new RelativeLayout(getContext());
        mainAds.setId(createIdView());
        mainAds.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        // The icon is a fixed 50 x 50 dp square with an 8 dp right gap; it has no position rule,
        // so RelativeLayout puts it at the top-left, and the title, rating and description anchor
        // to its right edge through its id.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        params.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(params);
        mainAds.addView(mAppIcon);
        // HODER_COLOR comes from the base class and fills the icon slot as a coloured block under
        // the shimmer.
        mAppIcon.setBackgroundColor(HODER_COLOR);

        // adChoiceView(8) is supplied by the base class; here it is pinned to the top-right
        // corner, 1 dp in from both edges.
        adchoiceview = adChoiceView(8);
        RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adparams.topMargin = dpToPx(1);
        adparams.rightMargin = dpToPx(1);
        adchoiceview.setLayoutParams(adparams);
        mainAds.addView(adchoiceview);


        // The action button sits inside its own shimmer frame, and that frame, not the button, is
        // what the layout rules reference and getActionGroup returns; it is centred vertically
        // against the right edge with a 5 dp margin.
        mButtonShimmer = new ShimmerFrameLayout(getContext());
        RelativeLayout.LayoutParams paramsInstall = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsInstall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsInstall.addRule(RelativeLayout.CENTER_VERTICAL);
        // The id must be set here, before the title and description rules read
        // mButtonShimmer.getId() further down; a rule built from an unset id would not anchor to
        // the button.
        mButtonShimmer.setId(createIdView());
        // The button highlight sweeps for 700 ms, pauses 300 ms between passes and repeats 10
        // times after the first pass, so it stops by itself rather than looping; base alpha 0.7
        // keeps the button partly visible outside the highlight.
        Shimmer.AlphaHighlightBuilder shimmer = new Shimmer.AlphaHighlightBuilder();
        shimmer.setDuration(700);
        shimmer.setBaseAlpha(0.7f);
        shimmer.setAutoStart(true);
        shimmer.setRepeatCount(10);
        shimmer.setRepeatDelay(300);
        shimmer.setDropoff(1.0f);
        mButtonShimmer.setShimmer(shimmer.build());
        paramsInstall.rightMargin = dpToPx(5);
        mButtonShimmer.setLayoutParams(paramsInstall);
        mButtonShimmer.startShimmer();

        // buttonStyleSmall gives a compact platform button, and the 10 dp horizontal and 7 dp
        // vertical padding with 11 sp text then decide its size.
        mActionButton = new Button(getContext(), null, android.R.attr.buttonStyleSmall);
        FrameLayout.LayoutParams paramButton = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramButton.topMargin = dpToPx(3);
        mActionButton.setId(createIdView());
        mActionButton.setPadding(dpToPx(10), dpToPx(7), dpToPx(10), dpToPx(7));
        mActionButton.setLayoutParams(paramButton);

        // View and TextView each keep their own minimum height, so both are zeroed to let padding
        // and text alone decide how tall the button is.
        mActionButton.setMinimumHeight(0);
        mActionButton.setMinHeight(0);
        mActionButton.setText("Install App");
        mActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mButtonShimmer.addView(mActionButton);


        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        // The MATCH_PARENT width is cut down by the RIGHT_OF icon and LEFT_OF button rules, so the
        // title fills just the gap between them minus a 10 dp right margin; one bold line
        // ellipsized at the end stops a long title from making the row taller.
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        paramsTitle.addRule(RelativeLayout.LEFT_OF, mButtonShimmer.getId());
        paramsTitle.rightMargin = dpToPx(10);
        mAppTitle.setLayoutParams(paramsTitle);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setMaxLines(1);
        mAppTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(HODER_COLOR);
        mainAds.addView(mAppTitle);


        // getRatingLayout is supplied by the base class; the row gets its id now because the
        // description's BELOW rule, built next, refers to it, while its own params are attached
        // only after the button has been added.
        final View rateLayout = getRatingLayout();
        rateLayout.setId(createIdView());

        mDescription = new TextView(getContext());
        mDescription.setMaxLines(1);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        // The description sits under the rating row and between icon and button as one 9 sp line
        // ellipsized at the end, completing the vertical stack of title, rating and description.
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionParams.addRule(RelativeLayout.BELOW, rateLayout.getId());
        descriptionParams.addRule(RelativeLayout.LEFT_OF, mButtonShimmer.getId());
        descriptionParams.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        descriptionParams.rightMargin = dpToPx(8);
        mDescription.setLayoutParams(descriptionParams);
        mainAds.addView(mDescription);


        // Children added later draw on top, so the button frame draws over the description if they
        // overlap; its position comes from its rules, not from this order.
        mainAds.addView(mButtonShimmer);

        // The rating row goes under the title and between icon and button, which puts it between
        // title and description in the stack.
        final RelativeLayout.LayoutParams rateParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rateParams.addRule(RelativeLayout.BELOW, mAppTitle.getId());
        rateParams.addRule(RelativeLayout.LEFT_OF, mButtonShimmer.getId());
        rateParams.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        rateLayout.setLayoutParams(rateParams);
        mainAds.addView(rateLayout);

        // The placeholder shimmer starts as soon as the view is built, and nothing in this class
        // stops it.
        placehoder.addView(mainAds);
        placehoder.startShimmer();
        addView(placehoder);
    }

    /**
     * Returns the bare button; the shimmer wrapper around it is returned by getActionGroup.
     */
    @Override
    public Button getAdActionView() {
        return mActionButton;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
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
        return mainAds;
    }

    /**
     * ShimmerFrameLayout is a FrameLayout, so the wrapper around the action button is returned as
     * the action group.
     */
    @Override
    public FrameLayout getActionGroup() {
        return mButtonShimmer;
    }
}
