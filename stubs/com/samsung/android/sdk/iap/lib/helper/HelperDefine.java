/* Stand-in for Samsung's IAP SDK (a billing service that can't be had here): its error codes. */
package com.samsung.android.sdk.iap.lib.helper;

public class HelperDefine {
	public static final int IAP_ERROR_NONE = 0;
	public static final int IAP_PAYMENT_IS_CANCELED = 1;
}
