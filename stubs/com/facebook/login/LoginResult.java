/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): a sign-in's outcome. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private final AccessToken _accessToken;

	public LoginResult(AccessToken accessToken) {
		_accessToken = accessToken;
	}
}
