/* Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here): a paid item. */
package com.amazon.device.iap.model;

public final class Receipt {
	private final String _receiptId;
	private final String _sku;
	private final ProductType _productType;
	private final boolean _canceled;

	public Receipt(String receiptId, String sku, ProductType productType, boolean canceled) {
		_receiptId = receiptId;
		_sku = sku;
		_productType = productType;
		_canceled = canceled;
	}

	public String getReceiptId() {
		return _receiptId;
	}

	public String getSku() {
		return _sku;
	}

	public ProductType getProductType() {
		return _productType;
	}

	public boolean isCanceled() {
		return _canceled;
	}
}
