/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): the signed-in account's token. */
package com.facebook;

import android.os.Bundle;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
	private static AccessToken _current = null;
	private final String _token;
	private final Bundle _account;
	private final Set<String> _permissions;
	private final Date _expires;

	/** account: the signed-in account's id, name and what else it shares (email) */
	public AccessToken(String token, Bundle account, Collection<String> permissions, Date expires) {
		_token = token;
		_account = account;
		_permissions = new HashSet<String>(permissions);
		_expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return _current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = _current;
		_current = token;
		// Trackers hear at once here, not by the SDK's local broadcast.
		AccessTokenTracker.changed(old, token);
	}

	public String getToken() {
		return _token;
	}

	public String getUserId() {
		return _account.getString("id");
	}

	public Set<String> getPermissions() {
		return _permissions;
	}

	public Date getExpires() {
		return _expires;
	}

	Bundle getAccount() {
		return _account;
	}
}
