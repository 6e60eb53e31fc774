/*
 * Stand-in for OpenUDID: one random id per app, kept in the app's SharedPreferences.
 */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Until sync runs, getOpenUDID gives null and isInitialized false; the first sync stores a random
 * 16-hex-digit id, and later syncs reuse it.
 */
public class OpenUDID_manager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";
	private static String _openUdid = null;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = String.format("%016x", new SecureRandom().nextLong());
			prefs.edit().putString(PREF_KEY, id).apply();
		}
		_openUdid = id;
	}

	public static boolean isInitialized() {
		return _openUdid != null;
	}

	public static String getOpenUDID() {
		return _openUdid;
	}
}
