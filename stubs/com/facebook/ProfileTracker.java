/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): hears the current profile change while it tracks. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
	private static final List<ProfileTracker> _tracking = new ArrayList<ProfileTracker>();

	public ProfileTracker() {
		_tracking.add(this);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void stopTracking() {
		_tracking.remove(this);
	}

	static void changed(Profile oldProfile, Profile currentProfile) {
		for (ProfileTracker t : new ArrayList<ProfileTracker>(_tracking)) {
			t.onCurrentProfileChanged(oldProfile, currentProfile);
		}
	}
}
