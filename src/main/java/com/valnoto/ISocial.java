/*
 * Declares a social-network backend that is bound to an activity and receives that activity's
 * lifecycle and result callbacks.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ISocial {
	
	void setActivity(Activity activity);
	
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	void onStart();

	void onStop();

	void onResume();

	void onCreate(Bundle savedInstanceState);
	
	void onPause();
	
}
