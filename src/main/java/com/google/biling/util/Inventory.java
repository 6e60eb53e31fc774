/*
 * Holds the verified purchases that IabHelper.queryPurchases adds, keyed by sku, so each sku keeps
 * only its last purchase.
 */
package com.google.biling.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases that the user owns, by sku.
 */
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
	/**
	 * Returns a fresh list each call; changing it leaves the map untouched.
	 */
	public List<String> getAllOwnedSkus() { return new ArrayList<String>(mPurchaseMap.keySet()); }
	void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
