package com.facebook.adx.commons;

import android.app.Dialog;
import android.widget.TextView;

/**
 * Called by DialogLoading before each show, to change its text or dialog.
 */
public interface DialogListener {
    void process(TextView textView, Dialog dialog);
}
