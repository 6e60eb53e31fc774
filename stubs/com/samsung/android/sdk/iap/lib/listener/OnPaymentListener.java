/* Stand-in for Samsung's IAP SDK (a billing service that can't be had here): the answer of a payment. */
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

public interface OnPaymentListener {
	void onPayment(ErrorVo error, PurchaseVo purchase);
}
