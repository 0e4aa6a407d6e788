package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.webview.Playgame;

public class UnityPlayer2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Open the Unity player or the web game depending on the install source
		if(ToolUtils.checkInstallSource(this))
		{
			startActivity(new Intent(this, UnityPlayerActivity.class));
			// Zero animation resources skip the transition, so this routing screen never visibly
			// appears.
			this.overridePendingTransition(0, 0);
		}else
		{
			Playgame.launch(this,  "game-13");
			this.overridePendingTransition(0, 0);
		}
		// Finishing in both branches keeps this screen off the back stack.
		finish();
	}
}
