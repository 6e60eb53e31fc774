package com.google.biling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, as Google Play's billing service reports it: its JSON data and the signature of that data.
 */
public class Purchase {
	String mOriginalJson;
	String mSignature;
	String mSku;
	String mToken;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() { return mSku; }
	public String getToken() { return mToken; }
	public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
