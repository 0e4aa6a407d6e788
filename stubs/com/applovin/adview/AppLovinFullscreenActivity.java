// Stand-in for AppLovin's AppLovinFullscreenActivity: a plain Activity (the screen a full-screen ad shows in).
package com.applovin.adview;

import android.app.Activity;

/**
 * Screen of AppLovin full-screen ads.
 */
public class AppLovinFullscreenActivity extends Activity {
}
