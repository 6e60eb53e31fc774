/* Stand-in for Samsung's IAP SDK (a billing service that can't be had here): a payment's error code. */
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {
	private final int _errorCode;

	public ErrorVo(int errorCode) {
		_errorCode = errorCode;
	}

	public int getErrorCode() {
		return _errorCode;
	}
}
