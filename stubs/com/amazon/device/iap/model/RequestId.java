/* Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here): names one request to the store. */
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
	private final String _id = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return _id;
	}
}
