/*
 * Base for store-specific purchase clients; every hook is a no-op and onActivityResult returns
 * false, so subclasses override only what their store needs.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public abstract class IIAPHelper {
	public void setConf(JSONObject conf){}
	public void setActivity(Activity activity){}
	public void onStart(){}
	public void onDestroy(){}
	public void onResume(){}
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){ return false; }
	public void buy(String sku){}
}
