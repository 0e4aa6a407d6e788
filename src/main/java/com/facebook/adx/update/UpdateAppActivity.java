/*
 * Shows a screen built in code with a message and an Update button. launchIfMatchCondition starts
 * it from a given activity when AppConfig reports a forced update, and the button sends the user
 * to this package's store page through a market: link.
 */
package com.facebook.adx.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.commons.AppConfig;

/**
 * Update prompt shown over every new activity while the config asks for a forced update. Its one
 * button opens the app's store page.
 */
public class UpdateAppActivity extends Activity {

    public static void launchIfMatchCondition(Activity activity) {
        // Skips the prompt itself, so opening it does not start another copy on top.
        if (activity instanceof UpdateAppActivity) return;
        if (AppConfig.getInstance(activity).isForceUpdate()) {
            activity.startActivity(new Intent(activity, UpdateAppActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText("A new version of this app is available. Please update to continue.");
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        Button update = new Button(this);
        update.setText("Update");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a device with no app that handles market: links, this throws
                // ActivityNotFoundException, which nothing here catches.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
        layout.addView(update);
        setContentView(layout);
    }
}
