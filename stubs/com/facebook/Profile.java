/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): the signed-in account's profile. */
package com.facebook;

public final class Profile {
	private static Profile _current = null;
	private final String _id;
	private final String _name;

	public Profile(String id, String name) {
		_id = id;
		_name = name;
	}

	public static Profile getCurrentProfile() {
		return _current;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old = _current;
		_current = profile;
		// Trackers hear at once here; the SDK broadcasts instead.
		ProfileTracker.changed(old, profile);
	}

	@Override
	public String toString() {
		return "Profile{id=" + _id + ", name=" + _name + "}";
	}
}
