/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): hears the current token change while it tracks. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
	private static final List<AccessTokenTracker> _tracking = new ArrayList<AccessTokenTracker>();

	public AccessTokenTracker() {
		_tracking.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
		_tracking.remove(this);
	}

	static void changed(AccessToken oldAccessToken, AccessToken currentAccessToken) {
		for (AccessTokenTracker t : new ArrayList<AccessTokenTracker>(_tracking)) {
			t.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
		}
	}
}
