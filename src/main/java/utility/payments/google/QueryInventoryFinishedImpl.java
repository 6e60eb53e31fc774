/*
 * Consumes each owned purchase returned by an inventory query through the listener given to the
 * constructor. A failed query does nothing, and an owned SKU with no Purchase record is skipped.
 */
package utility.payments.google;

import com.google.biling.util.IabHelper;
import com.google.biling.util.IabResult;
import com.google.biling.util.Inventory;
import com.google.biling.util.Purchase;

import java.util.List;

public class QueryInventoryFinishedImpl implements IabHelper.QueryInventoryFinishedListener {
	
	private IabHelper mHelper;
	private IabHelper.OnConsumeFinishedListener mConsumer;
	
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// get the purchase that the user did but do not perform the consume operation
		if (!result.isFailure()) {
			List<String> list = inventory.getAllOwnedSkus();
			for (String sku : list) {
				Purchase purchase = inventory.getPurchase(sku);
				if (purchase!=null) {
					try {
						// If another async operation is running, the exception is printed and the
						// loop moves on to the next SKU.
						mHelper.consumeAsync(purchase, mConsumer);
					} catch (IabHelper.IabAsyncInProgressException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public QueryInventoryFinishedImpl(IabHelper helper, IabHelper.OnConsumeFinishedListener consumer) {
		mHelper = helper;
		mConsumer = consumer;
	}
}
