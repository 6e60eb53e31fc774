/*
 * Base for the plugin singletons. It holds the bound activity, the JSON configuration and a key
 * string set by subclass constructors, and it supplies no-op lifecycle hooks for subclasses to
 * override. Results go back to the caller through the static send method.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;

public class Plugin {
	protected Activity _activity;
	protected JSONObject _conf = null;
	protected String _key = null;
	
	public Plugin() {
		_activity = null;
	}
	
	/**
	 * The plugins here report every result through this method, passing the method name they are
	 * answering and a JSON object of fields.
	 */
	public static void send(String method, JSONObject parms) {
		AndroidNDKHelper.SendMessageWithParameters(method, parms);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		
	}
	public void setActivity(Activity activity) {
		_activity = activity;
	}
	public Activity getActivity() {
		return _activity;
	}
	public void setConf(JSONObject conf) {
		_conf = conf;
	}
	public void onSaveInstanceState(Bundle outState) {
		
	}
	public void onPause() {
		
	}
	public void onDestroy() {
		
	}
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	public void onStart() {
		
	}
	
	public void onStop() {
		
	}
	
	public Boolean onBackPressed() { return false; }
	
	public void onResume() {
		
	}
	
	public String getKey() {
		return _key;
	}

	
	
}
