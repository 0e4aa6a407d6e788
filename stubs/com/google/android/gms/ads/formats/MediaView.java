// Stand-in for AdMob's formats.MediaView: a plain FrameLayout where a native ad's media would go.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Media slot of a native ad view; the stand-in shows no media.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
