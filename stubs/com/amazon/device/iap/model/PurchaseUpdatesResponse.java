/* Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here): the answer to getPurchaseUpdates, in one page. */
package com.amazon.device.iap.model;

import java.util.List;

public final class PurchaseUpdatesResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	private final RequestId _requestId;
	private final UserData _userData;
	private final RequestStatus _status;
	private final List<Receipt> _receipts;

	public PurchaseUpdatesResponse(RequestId requestId, UserData userData, RequestStatus status, List<Receipt> receipts) {
		_requestId = requestId;
		_userData = userData;
		_status = status;
		_receipts = receipts;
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

	public List<Receipt> getReceipts() {
		return _receipts;
	}

	public boolean hasMore() {
		return false;
	}
}
