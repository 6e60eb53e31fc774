/*
 * Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here). The store answers unpaid: a purchase fails unless a
 * test's own call set sPaying. A paid consumable stays unfulfilled, and getPurchaseUpdates answers it, until
 * notifyFulfillment(FULFILLED).
 */
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PurchasingService {
	public static final boolean IS_SANDBOX_MODE = true;
	/** the store's side, set only by a test's own call: whether its purchase screen pays */
	public static boolean sPaying = false;
	/** the store's side: paid receipts not fulfilled yet */
	public static final List<Receipt> sUnfulfilled = new ArrayList<Receipt>();

	private static final UserData USER = new UserData("sandbox-user");
	private static PurchasingListener _listener = null;

	public static void registerListener(Context context, PurchasingListener listener) {
		_listener = listener;
	}

	public static RequestId getUserData() {
		RequestId id = new RequestId();
		_listener.onUserDataResponse(new UserDataResponse());
		return id;
	}

	public static RequestId purchase(String sku) {
		RequestId id = new RequestId();
		if (sPaying) {
			Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, ProductType.CONSUMABLE, false);
			sUnfulfilled.add(receipt);
			_listener.onPurchaseResponse(new PurchaseResponse(id, USER, PurchaseResponse.RequestStatus.SUCCESSFUL, receipt));
		} else {
			_listener.onPurchaseResponse(new PurchaseResponse(id, USER, PurchaseResponse.RequestStatus.FAILED, null));
		}
		return id;
	}

	public static RequestId getPurchaseUpdates(boolean reset) {
		RequestId id = new RequestId();
		_listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, USER,
				PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, new ArrayList<Receipt>(sUnfulfilled)));
		return id;
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		for (Receipt receipt : new ArrayList<Receipt>(sUnfulfilled)) {
			if (result == FulfillmentResult.FULFILLED && receipt.getReceiptId().equals(receiptId)) {
				sUnfulfilled.remove(receipt);
			}
		}
	}
}
