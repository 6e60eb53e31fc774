/* Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here): the answer to a purchase. */
package com.amazon.device.iap.model;

public final class PurchaseResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

	private final RequestId _requestId;
	private final UserData _userData;
	private final RequestStatus _status;
	private final Receipt _receipt;

	public PurchaseResponse(RequestId requestId, UserData userData, RequestStatus status, Receipt receipt) {
		_requestId = requestId;
		_userData = userData;
		_status = status;
		_receipt = receipt;
	}

	public RequestId getRequestId() {
		return _requestId;
	}

	public UserData getUserData() {
		return _userData;
	}

	public RequestStatus getRequestStatus() {
		return _status;
	}

	public Receipt getReceipt() {
		return _receipt;
	}
}
