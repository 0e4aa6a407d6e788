// Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity where the Unity player would run.
package com.unity3d.player;

import android.app.Activity;

/**
 * Screen of the Unity player; the stand-in shows nothing.
 */
public class UnityPlayerActivity extends Activity {
}
