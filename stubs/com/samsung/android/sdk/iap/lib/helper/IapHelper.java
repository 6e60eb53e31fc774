/*
 * Stand-in for Samsung's IAP SDK (a billing service that can't be had here). Its payment screen answers unpaid (canceled)
 * unless a test's own call set sPaying.
 */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

public class IapHelper {
	/** the store's side, set only by a test's own call: whether its payment screen pays */
	public static boolean sPaying = false;
	private static IapHelper _instance = null;

	public static IapHelper getInstance(Context context) {
		if (_instance == null) {
			_instance = new IapHelper();
		}
		return _instance;
	}

	public void startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
		if (sPaying) {
			listener.onPayment(new ErrorVo(HelperDefine.IAP_ERROR_NONE), new PurchaseVo(itemId));
		} else {
			listener.onPayment(new ErrorVo(HelperDefine.IAP_PAYMENT_IS_CANCELED), null);
		}
	}
}
