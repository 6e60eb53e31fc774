/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): why a Graph request failed. */
package com.facebook;

public final class FacebookRequestError {
	private final String _message;

	public FacebookRequestError(String message) {
		_message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + _message;
	}
}
