/*
 * Stand-in for the Vungle ad SDK (an ad service that can't be had here). Initialised with an app id, it has a
 * video ad to play; playing it tells the listeners as a watched video does.
 */
package com.vungle.publisher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
	private static final int VIDEO_MILLIS = 15000;
	private static VunglePub _instance = null;
	private final List<EventListener> _listeners = new ArrayList<EventListener>();
	private boolean _playable = false;

	public static VunglePub getInstance() {
		if (_instance == null) {
			_instance = new VunglePub();
		}
		return _instance;
	}

	public void init(Context context, String appId) {
		_playable = !TextUtils.isEmpty(appId);
	}

	public void addEventListeners(EventListener... listeners) {
		_listeners.addAll(Arrays.asList(listeners));
	}

	public boolean isAdPlayable() {
		return _playable;
	}

	public void playAd() {
		for (EventListener l : _listeners) {
			if (!_playable) {
				l.onAdUnavailable("no ad to play");
				continue;
			}
			l.onAdStart();
			l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
			l.onAdEnd(true);
		}
	}

	public void onPause() {}

	public void onResume() {}
}
