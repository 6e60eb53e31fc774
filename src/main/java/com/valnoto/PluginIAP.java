/*
 * Routes purchases to a store client chosen by platform code, then forwards lifecycle events and
 * activity results to that client. setActivity creates the client (the Google, Amazon or Samsung
 * wrapper for codes 0, 1 and 2), so it must run before any other call here. setConf must come
 * before it for the Google client to receive the config.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

import utility.payments.amazon.AmazonIapWrapper2;
import utility.payments.google.GoogleIapWrapper;
import utility.payments.sumsang.SamsungIapWrapper;

public class PluginIAP extends Plugin {
	public static final String TAG = "PluginIAP";
	IIAPHelper _client = null;
	Activity _activity = null;

	@Override
	public void onResume() {
		super.onResume();
		_client.onResume();
	}
	
	private PluginIAP() { _iap = this; _key = "iap"; }

	private static PluginIAP _iap =null;

	@Override
	public void setActivity(Activity activity) {
		_activity = activity;
		int pf = PluginWrapper.getPlatform();
		// 0: google, 1: amazon, 2: samsung
		if( pf == 0) {
			_client = new GoogleIapWrapper();
			_client.setConf(_conf);
		}
		else if( pf == 1 ) {
			_client = new AmazonIapWrapper2();
		}
		else if( pf == 2 ) {
			_client = new SamsungIapWrapper();
		}
		_client.setActivity(activity);
	}
	
	@Override
	public void onDestroy() {
		_client.onDestroy();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return _client.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onStart() {
		_client.onStart();
	}
	
	/**
	 * Reads sku from prms; if it is missing, the exception is caught and logged and no purchase
	 * starts.
	 */
	public void buy(JSONObject prms) {
		try {
			String sku = prms.getString("sku");
			Log.i(TAG, "begin to buy:" + sku);
			_client.buy(sku);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static PluginIAP getInstance() {
		
		if( _iap == null) {
			_iap = new PluginIAP();
		}
		return _iap;
	}
	

	
}
