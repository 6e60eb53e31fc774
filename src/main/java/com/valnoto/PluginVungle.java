/*
 * Wraps the Vungle publisher SDK as a singleton plugin that plays video ads on request. setConf
 * reads the app id; setActivity, which needs that id, initializes the SDK and registers a
 * listener, and pause and resume are forwarded to the SDK. Replies go out under showVGVideo: -1
 * when no ad is playable, 201 when playback starts, and 202 with the completedView flag when the
 * listener's onVideoView fires.
 */
package com.valnoto;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.json.JSONObject;

public class PluginVungle  extends Plugin {
	public static final String TAG = "PluginVungle";
	private static PluginVungle _vungle =null;
	String _appid;
	/**
	 * Fetched once from VunglePub.getInstance when this plugin is constructed; every call in this
	 * class uses it.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();
	
	private PluginVungle() { 
		_vungle = this; 
		_key = "vungle";
	}
	
	@Override
	public void setActivity(Activity activity) {
		// The base setter fills the _activity field that init reads next, and _appid must already
		// have been set by setConf.
		super.setActivity(activity);
		
		vunglePub.init(_activity, _appid);
		vunglePub.addEventListeners(new EventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView) {
                Log.i(TAG, "onAdEnd");
            }
            
            // When video ad is ready/not ready to play.
            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
                Log.i(TAG, "onAdPlayableChanged");
            }
            
            @Override
            public void onAdStart() {
                // When video ad start playback
                Log.i(TAG, "onAdStart");
                try {
					JSONObject parms = new JSONObject();
					parms.put("status", 201);
					send( "showVGVideo", parms );	
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            
            @Override
            public void onAdUnavailable(String reason) {
                Log.i(TAG, "onAdUnavailable");
            }
            
            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                Log.i(TAG, "onVideoView");
                try {
					JSONObject parms = new JSONObject();
					parms.put("status", 202);
					parms.put("completedView", isCompletedView);
					send( "showVGVideo", parms );	
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}
	
	/**
	 * Replies -1 immediately when no ad is playable. Otherwise the listener sends the 201 and 202
	 * replies during playback. Exceptions are logged and nothing is sent.
	 */
	public void showVGVideo(JSONObject prms)
	{
		Log.i(TAG, ">> call showVGVideo");
		try {
			Boolean isAdPlayable = vunglePub.isAdPlayable();
			
			Log.i(TAG, "isAdPlayable:" + isAdPlayable);
			if (!isAdPlayable) {
				JSONObject parms = new JSONObject();
				parms.put("status", -1);
				send("showVGVideo", parms);
			} else {
				vunglePub.playAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static PluginVungle getInstance() {
		
		if( _vungle == null) {
			_vungle = new PluginVungle();
			
		}
		
		return _vungle;
	}
	
	@Override
	public void setConf(JSONObject conf) {
		super.setConf(conf);

		try {
			_appid = conf.getString("appid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i(TAG, "vungle appid:" +_appid);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		vunglePub.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		vunglePub.onResume();
	}
}
