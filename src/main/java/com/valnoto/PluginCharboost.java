/*
 * Wraps the Chartboost SDK as a singleton plugin that shows interstitials, more-apps pages and
 * rewarded videos. setConf picks the key and signature from the config section for the current
 * store; setActivity then starts the SDK with them and installs a delegate, and the lifecycle
 * overrides forward each activity event to Chartboost. A show request plays a cached ad when one
 * exists. Otherwise it starts caching and immediately sends status -1 back under the request's own
 * method name. A completed rewarded video sends status 0 through the delegate.
 */
package com.valnoto;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONObject;

public class PluginCharboost extends Plugin {
	public static final String TAG = "PluginCharboost";
	/**
	 * setActivity stores the activity in this field, and every Chartboost call in this class reads
	 * it from here.
	 */
	Activity _activity = null;
	/**
	 * Holds the single instance; the constructor sets it, and getInstance creates the object on
	 * demand.
	 */
	private static PluginCharboost _cb =null;
	/**
	 * App key and signature, read by setConf. They stay null if setConf has not run, or has
	 * failed, before setActivity passes them to Chartboost.
	 */
	String _keycb;
	String _signcb;

	@Override
	public void setConf(JSONObject conf) {
		super.setConf(conf);

		// The platform code selects the config section. Any other code leaves pfJS empty, so
		// getString throws, the catch logs the exception, and the key and signature stay unset.
		// For example, code 1 with {"amazon":{"key":"k","sign":"s"}} gives key k and signature s.
		int pf = PluginWrapper.getPlatform();
		try {
			JSONObject pfJS = new JSONObject();
			// 0: google, 1: amazon, 2: samsung
			if( pf == 0) {
				pfJS = conf.getJSONObject("google");
			}
			else if( pf == 1 ) {
				pfJS = conf.getJSONObject("amazon");
						
			}
			else if( pf == 2 ) {
				pfJS = conf.getJSONObject("samsung");
				
			}
			_keycb = pfJS.getString("key");
			_signcb = pfJS.getString("sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i(TAG, "key:" +_keycb);
		Log.i(TAG, "sig:" +_signcb);
	}

    /**
     * Delegate handed to Chartboost in setActivity. Most callbacks only log, every should-callback
     * returns true, the dismiss callbacks for interstitials and videos cache a replacement, and
     * video completion reports back.
     */
    ChartboostDelegate _delegate = new ChartboostDelegate() {
        private static final String TAG = "ChartboostImpl";

        // Chartboost Delegate Methods
        
        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '"
                    + (location != null ? location : "null"));
            // Returning true lets Chartboost go ahead with the request for any location.
            return true;
        }
        
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '"
                    + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.i(TAG, "DID CACHE INTERSTITIAL '"
                    + (location != null ? location : "null"));
            
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '"
                    + (location != null ? location : "null") + " Error: " + 
                    error.name());
            
        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.i(TAG, "DID DISMISS INTERSTITIAL: "
                    + (location != null ? location : "null"));
            
            // Starts loading the next interstitial for the same location, so a later showCBADs
            // call can find one cached.
            Chartboost.cacheInterstitial(location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.i(TAG, "DID CLOSE INTERSTITIAL: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didClickInterstitial(String location) {
            Log.i(TAG, "DID CLICK INTERSTITIAL: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.i(TAG, "DID DISPLAY INTERSTITIAL: "
                    + (location != null ? location : "null"));
        }

        // More Apps
        
        @Override
        public boolean shouldRequestMoreApps(String location) {
            Log.i(TAG, "SHOULD REQUEST MORE APPS: "
                    + (location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            Log.i(TAG, "SHOULD DISPLAY MORE APPS: "
                    + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            Log.i(TAG, "DID FAIL TO LOAD MOREAPPS "
                    + (location != null ? location : "null") + " Error: " + 
                    error.name());
            
        }

        @Override
        public void didCacheMoreApps(String location) {
            Log.i(TAG, "DID CACHE MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didDismissMoreApps(String location) {
            Log.i(TAG, "DID DISMISS MORE APPS "
                    + (location != null ? location : "null"));
            
        }

        @Override
        public void didCloseMoreApps(String location) {
            Log.i(TAG, "DID CLOSE MORE APPS: "
                    + (location != null ? location : "null"));
        }

        @Override
        public void didClickMoreApps(String location) {
            Log.i(TAG, "DID CLICK MORE APPS: "
                    + (location != null ? location : "null"));
            
        }

        @Override
        public void didDisplayMoreApps(String location) {
            Log.i(TAG, "DID DISPLAY MORE APPS: "
                    + (location != null ? location : "null"));
        }

        // Others
        
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            Log.i(TAG, "DID FAILED TO RECORD CLICK "
                    + (uri != null ? uri : "null") + ", error: "
                    + error.name());
        }

        // Video
        
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
            
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
            
            // Caches another rewarded video for this location once the current one is dismissed,
            // so showCBVideo has one ready next time.
            Chartboost.cacheRewardedVideo(location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
        }

        // Status 0 under showCBVideo is the only success reply for videos; the reward amount is
        // logged but not sent.
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
            try {
				JSONObject prms = new JSONObject();
				prms.put("status", 0);
				send( "showCBVideo", prms );	
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
            
        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }
        
        @Override
        public void willDisplayVideo(String location) {
            Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
        }
    };

	/**
	 * Starts caching all three ad types for "Home Screen", the location that showCBMore and
	 * showCBVideo use. setActivity must have run first, so that Chartboost is started and
	 * _activity is set.
	 */
	@Override
	public void onStart() {
		 Chartboost.onStart(_activity);
         Chartboost.cacheInterstitial("Home Screen");
         Chartboost.cacheMoreApps("Home Screen");
         Chartboost.cacheRewardedVideo("Home Screen");
	}

	@Override
	public void onDestroy() {
		Chartboost.onDestroy( _activity );
	}

	@Override
	public void onStop() {
		Chartboost.onStop( _activity );
	}

	@Override
	public void onResume() {
		Chartboost.onResume(_activity);
	}
	
	private PluginCharboost() { 
		_cb = this; 
		_key = "chartboost";
	}

	/**
	 * setConf must run first, because startWithAppId reads the key and signature. This method then
	 * turns on full logging, installs the delegate and passes the activity to onCreate.
	 */
	@Override
	public void setActivity(Activity activity) {
		_activity = activity;
		Chartboost.startWithAppId(activity, _keycb, _signcb);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(_delegate);
        Chartboost.onCreate(_activity);
	}

	@Override
	public void onPause() {
		Chartboost.onPause( _activity );
	}
	
	/**
	 * Returns Chartboost's own answer, so an open ad can consume the back press; the base class
	 * returns false.
	 */
	@Override
    public Boolean onBackPressed() {
    	return Chartboost.onBackPressed();
    }
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static PluginCharboost getInstance() {
		if( _cb == null) {
			_cb = new PluginCharboost();
			
		}
		
		return _cb;
	}
	
	/**
	 * Shows the more-apps page if one is cached. Otherwise it requests one and replies immediately
	 * with status -1 under showCBMore; any exception while building that reply is ignored.
	 */
	public void showCBMore(JSONObject prms)
	{
		if (Chartboost.hasMoreApps("Home Screen"))
		{
			Chartboost.showMoreApps("Home Screen");
		}
		else
		{
			Chartboost.cacheMoreApps("Home Screen");
			try {
				JSONObject parms = new JSONObject();
				parms.put("status", -1);
				send( "showCBMore", parms );	
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * A missing video triggers caching and an immediate -1 reply. A shown video gets no reply
	 * here; its status 0 arrives later from didCompleteRewardedVideo.
	 */
	public void showCBVideo(JSONObject prms)
	{
		if (Chartboost.hasRewardedVideo("Home Screen"))
		{
			Chartboost.showRewardedVideo("Home Screen");
		}
		else
		{
			Chartboost.cacheRewardedVideo("Home Screen");
			try {
				JSONObject parms = new JSONObject();
				parms.put("status", -1);
				send( "showCBVideo", parms );	
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Unlike the other two show methods, this one reads the location from prms. A missing location
	 * key throws, and the outer catch logs it, so no reply is sent.
	 */
	public void showCBADs(JSONObject prms)
	{
		try {
			String location = prms.getString("location");
			if (Chartboost.hasInterstitial(location)) {
				Chartboost.showInterstitial(location);
			} else {
				Chartboost.cacheInterstitial(location);

				try {
					JSONObject parms = new JSONObject();
					parms.put("status", -1);
					send("showCBADs", parms);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
