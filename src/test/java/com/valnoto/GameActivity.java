/*
 * Forwards each Activity life-cycle callback, activity result and back press to PluginWrapper's
 * static hooks. Super is called first in every case except back, so the plug-ins see the same
 * sequence Android gives the Activity.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The game's Activity as far as the plug-ins see it: it forwards its life cycle to PluginWrapper. */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The plug-ins receive the saved state before they are handed this Activity.
		PluginWrapper.onCreate(savedInstanceState);
		PluginWrapper.setActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PluginWrapper.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginWrapper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginWrapper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginWrapper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginWrapper.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// PluginWrapper returns true when a plug-in took the back press; the default handling runs
		// only when it returns false.
		if (!PluginWrapper.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This runs after super, so the Bundle already holds the Activity's own state when the
		// plug-ins receive it.
		PluginWrapper.onSaveInstanceState(outState);
	}
}
