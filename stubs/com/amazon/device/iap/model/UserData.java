/* Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here): the store's user. */
package com.amazon.device.iap.model;

public final class UserData {
	private final String _userId;

	public UserData(String userId) {
		_userId = userId;
	}

	public String getUserId() {
		return _userId;
	}
}
