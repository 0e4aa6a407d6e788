/*
 * Builds an exit-confirmation dialog for back presses: a title, a medium banner ad and Stay/Exit
 * buttons. The constructor always starts loading the banner, then reads the
 * "ad_back_banner_medium" config. It builds the views and sets canShowBack only if that config
 * exists, is enabled, matches the targeting, and passes the show_after and time_limit checks.
 * build applies the text and colors, so setters must run before it. The host activity calls
 * onBackPressed and acts on its result, and the listener decides what Exit does.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.LogUtils;

import org.json.JSONObject;

public class OnBackDialog {

    private String title = "Do you want to exit?";
    private String skipText = "Stay";
    private String exitText = "Exit";

    private Activity activity;


    private Dialog dialog;

    private LinearLayout container;


    private boolean canShowBack;
    private String placement = "back_banner_medium";
    /**
     * Time of the last press that was let through, in milliseconds; it starts at 0, so the first
     * press is never debounced.
     */
    private long back_pressed;

    private Banner banner;

    private String background_color = "#FFFFFF";
    private String titleColor = "#000000";
    private Button button, buttonSkip;
    private TextView textView;
    private onBackListener onBackListener;
    /**
     * Holds the default theme; the constructor passes its own theme argument to the Dialog
     * directly.
     */
    private int theme = android.R.style.Theme_Translucent_NoTitleBar;
    private AppConfig config;

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setOnBackListener(onBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }

    public void setExitText(String exitText) {
        this.exitText = exitText;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public interface onBackListener {
        void onConfirm();

        void onSkip();
    }

    public OnBackDialog(Activity activity) {
        this(activity, android.R.style.Theme_Translucent_NoTitleBar, null);
    }

    public OnBackDialog(Activity activity, int theme, onBackListener listener) {
        this.activity = activity;
        // A null listener is replaced with one that does nothing, so the click handlers can call
        // it without checks.
        listener = listener == null ? new onBackListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onSkip() {

            }
        } : listener;
        this.onBackListener = listener;
        // The banner starts loading before the config is checked, so it loads even when the dialog
        // never becomes available.
        initAds();
        dialog = new Dialog(activity, theme);
        canShowBack = false;

        config = AppConfig.getInstance(activity);
        // No stored config means an empty string, and returning here leaves canShowBack false and
        // no views built.
        String resString = config.getString("ad_" + placement, "");
        if (resString.isEmpty()) {
            return;
        }

        try {
            JSONObject globalConfig = new JSONObject(resString);
            if (globalConfig.has("status") && globalConfig.getInt("status") == 0) {
                LogUtils.log("MON", "PLACEMENT " + placement + " DISABLE FROM SERVER");
                return;
            }
            if (!AdUtils.checkTarget(activity, globalConfig, placement)) return;

            if (globalConfig.has("config")) {
                // The "config" value is a JSON string nested inside the JSON, so it is parsed a
                // second time.
                JSONObject adDataConfig = new JSONObject(globalConfig.getString("config"));
                if (adDataConfig.has("show_after")) {
                    // show_after is passed to AdsUtils.checkSkip for this placement; a false
                    // result leaves the dialog off.
                    if (!AdsUtils.checkSkip(activity, placement, adDataConfig.getInt("show_after"))) {
                        return;
                    }
                }

                if (adDataConfig.has("time_limit")) {
                    // time_limit works the same way through AdsUtils.checkLimitTime.
                    if (!AdsUtils.checkLimitTime(activity, placement, adDataConfig.getInt("time_limit"))) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or type error leaves canShowBack false, so back presses pass straight
            // through.
            return;
        }
        canShowBack = true;

        FrameLayout root = new FrameLayout(activity);
        root.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A half-transparent gray scrim, alpha 0x80, covers the screen behind the panel.
        root.setBackgroundColor(Color.parseColor("#804E4E4E"));

        root.setPadding(0, Convert.dpToPx(activity, 1), 0, 0);

        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Convert.dpToPx(activity, 10);
        container.setPadding(padding, padding, padding, padding);

        textView = new TextView(activity);
        textView.setTextColor(Color.BLACK);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundColor(Color.parseColor("#80454545"));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingItem = Convert.dpToPx(activity, 5);
        titleParams.setMargins(0, 0, 0, paddingItem);
        textView.setLayoutParams(titleParams);
        textView.setPadding(paddingItem, paddingItem, paddingItem, paddingItem);
        container.addView(textView);
        // The banner made in initAds sits between the title and the buttons.
        container.addView(banner);


        button = new Button(activity);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons share these params with weight 1, so they split the row equally.
        buttonLayout.weight = 1;
        button.setLayoutParams(buttonLayout);

        buttonSkip = new Button(activity);
        buttonSkip.setLayoutParams(buttonLayout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit does not dismiss the dialog; the listener handles it, for example by
                // finishing the activity.
                OnBackDialog.this.onBackListener.onConfirm();
            }
        });

        buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stay closes the dialog before notifying, so the listener sees it already gone.
                dialog.dismiss();
                OnBackDialog.this.onBackListener.onSkip();
            }
        });


        LinearLayout buttonGroup = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonGroupParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonGroup.setLayoutParams(buttonGroupParams);
        buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
        // Stay is added first, so it sits left of Exit.
        buttonGroup.addView(buttonSkip);
        buttonGroup.addView(button);
        container.addView(buttonGroup);


        root.addView(container);

        Window window = dialog.getWindow();
        // The window is pinned to the bottom at full width, with height wrapped to the panel.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(null);
        dialog.setContentView(root);
        dialog.setCancelable(true);

    }

    private void initAds() {
        banner = new Banner(activity, placement);
        banner.build();
        banner.loadAd();
    }


    /**
     * Each view is null-checked because views exist only when the config enabled the dialog; the
     * color strings go through Color.parseColor, which throws IllegalArgumentException on a bad
     * format.
     */
    public void build() {

        if (textView != null) {
            textView.setText(title);
        }
        if (button != null) {
            button.setText(exitText);
        }

        if (buttonSkip != null) {
            buttonSkip.setText(skipText);
        }
        if (container != null) {
            container.setBackgroundColor(Color.parseColor(background_color));
        }
        if (textView != null) {
            textView.setTextColor(Color.parseColor(titleColor));
        }

    }


    /**
     * Returns true when the dialog is unavailable or the press is within 1000 ms of the last one
     * it let through; otherwise it shows the dialog if it is not showing and the activity is not
     * finishing, and returns false.
     */
    public boolean onBackPressed() {
        if (!canShowBack) {
            return true;
        }
        // Debounce: with the last press at t, a press at t+800 returns true and does not reset the
        // timer, while one at t+1200 gets through.
        if (back_pressed + 1000 > System.currentTimeMillis()) return true;
        back_pressed = System.currentTimeMillis();
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        return false;
    }
}
