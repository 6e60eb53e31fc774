/*
 * Forwards Android activity lifecycle events to a fixed list of plugin singletons. setActivity
 * does the setup: it registers a Dispather as the native message receiver, sends a "plugins"
 * request to native code and parses the reply as the config. For each plugin it picks the entry
 * under the plugin's key, narrows it to the "android" sub-object when one exists, then calls
 * setActivity and onCreate on the plugin. The other static methods loop over the plugins in
 * registration order. onCreate must run before setActivity so that the saved Bundle reaches the
 * plugins.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.valnoto.social.PluginFacebook;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginWrapper {

	private final static String TAG = "PluginWrapper";
	private static Activity _activity;
	private static Bundle _bundle;
	private static Vector<Plugin> _plugins = new Vector<Plugin>();
	private static JSONObject _conf = null;
	private static Dispather _dispather = null;
	
	protected static String __CALLED_METHOD__ = "calling_method_name";
	protected static String __CALLED_METHOD_PARAMS__ = "calling_method_params";

	/**
	 * Stays -1 until the misc plugin's config supplies an int "platform"; for example
	 * {"misc":{"android":{"platform":2}}} yields 2.
	 */
	private static int platform = -1;
	
	public static int getPlatform() {
		return platform;
	}

	public static void setActivity(Activity activity) {
		_activity = activity;

		_dispather = new Dispather();
		AndroidNDKHelper.SetNDKReciever(_dispather);
		try {
			JSONObject js = new JSONObject();
			js.put("method", "plugins");
			String json = AndroidNDKHelper.Cpp2Native(js);
			_conf = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The order of registration here is the order in which every lifecycle call visits the
		// plugins.
		_plugins.add(PluginMisc.getInstance());
		_plugins.add(PluginCharboost.getInstance());
		_plugins.add(PluginIAP.getInstance());
		_plugins.add(PluginFacebook.getInstance());
		_plugins.add(PluginVungle.getInstance());

		// 每个插件的配置可按平台细分，优先取该平台的子配置
		String platformKey = "android";

		for (int i = 0; i < _plugins.size(); i++) {
			Plugin p = _plugins.get(i);
			String key = p.getKey();
			JSONObject jsConf;
			// A config error for one plugin only skips its setConf; setActivity and onCreate below
			// still run for that plugin.
			try {
				Log.i(TAG, "begin to parser key:" + key);
				jsConf = _conf.getJSONObject(key);
				if (jsConf.has(platformKey)) {
					jsConf = jsConf.getJSONObject(platformKey);
				}

				if (key.equals("misc")) {
					platform = jsConf.getInt("platform");
				}

				p.setConf(jsConf);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			p.setActivity(_activity);
			p.onCreate(_bundle);
		}
	}

	public static void onCreate(Bundle b) {
		_bundle = b;
	}

	public static void onSaveInstanceState(Bundle b) {
		for (int i = 0; i < _plugins.size(); i++) {
			_plugins.get(i).onSaveInstanceState(b);
		}
	}

	public static void onPause() {
		for (int i = 0; i < _plugins.size(); i++) {
			_plugins.get(i).onPause();
		}
	}

	public static void onDestroy() {
		for (int i = 0; i < _plugins.size(); i++) {
			_plugins.get(i).onDestroy();
		}
	}

	/**
	 * The plugins' return values are not combined, so each plugin receives every result.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (int i = 0; i < _plugins.size(); i++) {
			_plugins.get(i).onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onStart() {
		for (int i = 0; i < _plugins.size(); i++) {
			_plugins.get(i).onStart();
		}
	}

	public static void onStop() {
		for (int i = 0; i < _plugins.size(); i++) {
			_plugins.get(i).onStop();
		}
	}

	/**
	 * Every plugin is asked and none can stop the loop early, so each one sees the back press; the
	 * result is true if any plugin returned true.
	 */
	public static Boolean onBackPressed() {
		Boolean ret = false;
		for (int i = 0; i < _plugins.size(); i++) {
			Boolean temp = _plugins.get(i).onBackPressed();
			if (temp) {
				ret = true;
			}
		}
		return ret;
	}

	public static void onResume() {
		for (int i = 0; i < _plugins.size(); i++) {
			_plugins.get(i).onResume();
		}
	}
}
