/* Stand-in for Samsung's IAP SDK (a billing service that can't be had here): a paid item. */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
	private final String _itemId;

	public PurchaseVo(String itemId) {
		_itemId = itemId;
	}

	public String getItemId() {
		return _itemId;
	}
}
