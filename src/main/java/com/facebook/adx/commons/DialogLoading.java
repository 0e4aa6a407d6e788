/*
 * Builds a full-screen dialog with a solid background, showing a spinner with the text "Loading
 * ads..." under it. By default the dialog cannot be cancelled. Before each show, an optional
 * listener gets the text view and the dialog so it can change them. show and dissmiss check
 * isShowing first, so calling either one again does no harm.
 */
package com.facebook.adx.commons;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogLoading {
    private Dialog dialog;
    /**
     * Black unless setBackground is called; setBackground also repaints the window right away.
     */
    private int background = Color.BLACK;
    private DialogListener listener;
    private TextView textView;

    public DialogLoading(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(background));

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setLayoutParams(paramsLayout);
        ProgressBar progressBar = new ProgressBar(context);
        // The spinner needs an id so the text view's BELOW rule can place the text under it.
        progressBar.setId(Convert.createIdView());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.END_OF);
        layoutParams.bottomMargin = Convert.dpToPx(context, 2);
        progressBar.setLayoutParams(layoutParams);

        textView = new TextView(context);
        RelativeLayout.LayoutParams layoutTextView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTextView.addRule(RelativeLayout.END_OF);
        layoutTextView.addRule(RelativeLayout.BELOW, progressBar.getId());
        textView.setLayoutParams(layoutTextView);
        textView.setText("Loading ads...");
        textView.setTextColor(Color.WHITE);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        relativeLayout.addView(progressBar);
        relativeLayout.addView(textView);
        dialog.setContentView(relativeLayout);
        // Until setCancelable(true), the back key cannot close the dialog; only dissmiss() does.
        dialog.setCancelable(false);
    }

    public void setListener(DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    public void setBackground(int bg) {
        this.background = bg;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(background));
    }

    /**
     * The listener runs on every call, even when the dialog is already visible, so it can update
     * the text of a dialog that is already showing.
     */
    public void show() {
        if (listener != null) {
            listener.process(textView, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dissmiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

}
