/*
 * Shows a banner full screen as an interstitial. launch starts the activity in a new task.
 * onCreate builds a FrameLayout holding a centred Banner, which starts loading at once, and a
 * round close button in the top end corner; the button runs the back action. On destroy the
 * activity takes the static wrapper field, clears it and calls that wrapper's onDestroy, so a
 * wrapper must store itself in the field before launching or its close is never reported.
 */
package com.facebook.adx.ads.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.adx.ads.Banner;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;

public class BannerInterstitialActivity extends Activity {
    public static void launch(Context context) {
        Intent i = new Intent(context, BannerInterstitialActivity.class);
        // The flag is required because startActivity may be called from an application or other
        // non-activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BannerLayout bannerLayout = new BannerLayout(this);
        setContentView(bannerLayout);
        bannerLayout.setCloseClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Going through onBackPressed finishes a plain activity, so the close still
                // reaches onDestroy and the wrapper.
                BannerInterstitialActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The wrapper that started this screen. It hears the close when the screen is destroyed.
     */
    static AdWrapper wrapper;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared before the wrapper is notified. A second destroy therefore reports
        // nothing. A wrapper that shows again from its close callback keeps its new registration
        // instead of having it wiped.
        AdWrapper closed = wrapper;
        wrapper = null;
        if (closed != null) {
            closed.onDestroy();
        }
    }

    private class BannerLayout extends FrameLayout {
        private Banner bannerView;
        private ImageView close;

        public BannerLayout(Context context) {
            super(context);
            this.bannerView = new Banner(context);
            // A transparent, wrap-content banner centred by gravity takes only the space of its
            // own content in the middle of the screen.
            this.bannerView.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            this.bannerView.setLayoutParams(lp);
            addView(this.bannerView);
            // Loading starts as soon as the layout is built. The wrapper has already reported the
            // ad as loaded before this runs.
            this.bannerView.loadAd();
            this.close = new ImageView(getContext());
            // The button is a 24 dp square, placed 16 dp from the top and right edges, with END
            // gravity in the top row.
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(Convert.dpToPx(getContext(), 24), Convert.dpToPx(getContext(), 24));
            closeParams.gravity = Gravity.END;
            closeParams.topMargin = Convert.dpToPx(getContext(), 16);
            closeParams.rightMargin = Convert.dpToPx(getContext(), 16);
            this.close.setLayoutParams(closeParams);
            this.close.setBackground(createBg());
            // The icon bitmap is decoded from an embedded base64 string, so no drawable resource
            // is needed.
            this.close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
            addView(this.close);
        }

        public void setCloseClickListener(OnClickListener listener) {
            this.close.setOnClickListener(listener);
        }

        private Drawable createBg() {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The colour is ARGB: white at alpha 0x90, which is 144 of 255, giving a
            // semi-transparent oval behind the icon.
            shape.setColor(Color.parseColor("#90FFFFFF"));
            return shape;
        }
    }
}
