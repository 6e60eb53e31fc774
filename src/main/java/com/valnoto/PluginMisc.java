/*
 * Supplies small app services: feedback email, store review page, platform code, app name and a
 * device identifier. setConf stores the email address and app name, and the query methods answer
 * through send under their own method names. getUUID starts an OpenUDID sync, and a runnable
 * checks each second until the identifier is ready, then caches it as the default user id for
 * feedback mail.
 */
package com.valnoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginMisc extends Plugin {
	public static final String TAG = "PluginMisc";
	private static PluginMisc _misc = null;
	String _email = null;
	String _appname = null;
	String _uuid = null;
	/**
	 * Created along with the object, so the Handler binds to the looper of the thread that first
	 * calls getInstance, and the checker runs on that thread.
	 */
	private Handler hander = new Handler();
	// polls every second until OpenUDID is ready, then reports it
	private Runnable udidChecker = new Runnable() {
		public void run() {
			Log.i(TAG, ">>checking open udid avaliable");
			if (OpenUDID_manager.isInitialized()) {
				String udid = OpenUDID_manager.getOpenUDID();
				_uuid = udid;
				// Removes any other pending post of this runnable, for example one left by a
				// second getUUID call, so polling stops here.
				hander.removeCallbacks(this);
				JSONObject prms = new JSONObject();
				try {
					prms.put("uuid", udid);
					send("getUUID", prms);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i(TAG, ">>open udid is avaliable");
				return;
			} else {
				Log.i(TAG, ">>open udid still not avaliable, check it after 1s");
				hander.postDelayed(this, 1 * 1000);
			}
		}
	};

	@Override
	public void setConf(JSONObject conf) {
		super.setConf(conf);

		try {
			_email = conf.getString("email");
			_appname = conf.getString("appname");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PluginMisc() {
		_misc = this;
		_key = "misc";
	}

	public static PluginMisc getInstance() {
		if (_misc == null) {
			_misc = new PluginMisc();
		}
		return _misc;
	}

	public void email(JSONObject prms) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		// The default id is the cached OpenUDID, which is null until getUUID finishes; a userid in
		// prms overrides it. With appname Game and userid 42, the subject is Game Feedback[42].
		String userid = _uuid;
		if (prms.opt("userid") != null) {
			userid = prms.optString("userid");
		}

		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { _email });
		String strEmailSubject = _appname + " Feedback" + "[" + userid + "]";

		intent.putExtra(Intent.EXTRA_TITLE, strEmailSubject);
		// 调用系统的邮件系统
		_activity.startActivity(Intent.createChooser(intent, strEmailSubject));

	}

	public void review(JSONObject prms) {
		int platform = PluginWrapper.getPlatform();
		Intent it = new Intent(Intent.ACTION_VIEW);
		// The platform code picks the store URI prefix and the package name is appended to it. Any
		// other code leaves the prefix empty, so the URI is just the package name.
		String marketAddress = "";
		// 0: google, 1: amazon, 2: samsung
		if (platform == 1) {
			marketAddress = "amzn://apps/android?p=";
		} else if (platform == 2) {

			marketAddress = "samsungapps://ProductDetail/";
		} else if (platform == 0) {
			marketAddress = "market://details?id=";
		}
		it.setData(Uri.parse(marketAddress + _activity.getPackageName()));
		it = Intent.createChooser(it, null);
		_activity.startActivity(it);
	}
	
	public void getPlatform(JSONObject prms){
		int pf = PluginWrapper.getPlatform();
		try{
			JSONObject parms = new JSONObject();
			parms.put("platform", pf);
			send("getPlatform", parms);
		} catch (Exception e) {
		}
	}

	public void notify(JSONObject prms) {
		Log.i(TAG, "call notify, not implement yet");
	}

	public void getUUID(JSONObject prms) {
		OpenUDID_manager.sync(_activity);
        hander.post(udidChecker);
	}

	public void getAppName(JSONObject parms) {
		try {
			JSONObject args = new JSONObject();
			args.put("appname", _appname);
			send("getAppName", args);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
