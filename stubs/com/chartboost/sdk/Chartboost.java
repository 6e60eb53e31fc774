/*
 * Stand-in for the Chartboost ad SDK (an ad service that can't be had here). Once started with an app id and a
 * signature, an ad cached at a location is ready; showing a ready ad runs the delegate as a shown ad does and uses it up.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String INTERSTITIAL = "interstitial:";
	private static final String MORE_APPS = "moreapps:";
	private static final String REWARDED_VIDEO = "rewardedvideo:";
	private static final int REWARD = 1;

	private static String _appId = null;
	private static String _signature = null;
	private static ChartboostDelegate _delegate = new ChartboostDelegate() {};
	private static final Set<String> _ready = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String signature) {
		_appId = appId;
		_signature = signature;
		_ready.clear();
	}

	public static void setLoggingLevel(CBLogging.Level level) {}

	public static void setDelegate(ChartboostDelegate delegate) {
		_delegate = delegate;
	}

	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}

	/** no ad stays open, so the back key is never taken */
	public static boolean onBackPressed() {
		return false;
	}

	public static void cacheInterstitial(String location) {
		if (cache(INTERSTITIAL + location)) {
			_delegate.didCacheInterstitial(location);
		} else {
			_delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void cacheMoreApps(String location) {
		if (cache(MORE_APPS + location)) {
			_delegate.didCacheMoreApps(location);
		} else {
			_delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void cacheRewardedVideo(String location) {
		if (cache(REWARDED_VIDEO + location)) {
			_delegate.didCacheRewardedVideo(location);
		} else {
			_delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static boolean hasInterstitial(String location) {
		return _ready.contains(INTERSTITIAL + location);
	}

	public static boolean hasMoreApps(String location) {
		return _ready.contains(MORE_APPS + location);
	}

	public static boolean hasRewardedVideo(String location) {
		return _ready.contains(REWARDED_VIDEO + location);
	}

	public static void showInterstitial(String location) {
		if (hasInterstitial(location) && _delegate.shouldDisplayInterstitial(location)) {
			_ready.remove(INTERSTITIAL + location);
			_delegate.didDisplayInterstitial(location);
			_delegate.didCloseInterstitial(location);
			_delegate.didDismissInterstitial(location);
		}
	}

	public static void showMoreApps(String location) {
		if (hasMoreApps(location) && _delegate.shouldDisplayMoreApps(location)) {
			_ready.remove(MORE_APPS + location);
			_delegate.didDisplayMoreApps(location);
			_delegate.didCloseMoreApps(location);
			_delegate.didDismissMoreApps(location);
		}
	}

	public static void showRewardedVideo(String location) {
		if (hasRewardedVideo(location) && _delegate.shouldDisplayRewardedVideo(location)) {
			_ready.remove(REWARDED_VIDEO + location);
			_delegate.willDisplayVideo(location);
			_delegate.didDisplayRewardedVideo(location);
			_delegate.didCompleteRewardedVideo(location, REWARD);
			_delegate.didCloseRewardedVideo(location);
			_delegate.didDismissRewardedVideo(location);
		}
	}

	/** an ad is had once the SDK was started with an app id and a signature */
	private static boolean cache(String ad) {
		if (TextUtils.isEmpty(_appId) || TextUtils.isEmpty(_signature)) {
			return false;
		}
		_ready.add(ad);
		return true;
	}
}
