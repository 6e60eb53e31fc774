package utility.payments.google;

import com.google.biling.util.IabHelper;
import com.google.biling.util.IabResult;
import com.google.biling.util.Purchase;

/**
 * Consumes each successful purchase so the item can be bought again. The plugin is told from the
 * consume listener, not here.
 */
public class IabPurchaseFinishedImpl implements IabHelper.OnIabPurchaseFinishedListener {
	private IabHelper mHelper;
	private IabHelper.OnConsumeFinishedListener mConsumer;
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		// after one has bought a item, the item will belong the user, just consume it
		if (!result.isFailure()) {
			try {
				mHelper.consumeAsync(purchase, mConsumer);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}

	public IabPurchaseFinishedImpl(IabHelper helper, IabHelper.OnConsumeFinishedListener consumer) {
		mHelper = helper;
		mConsumer = consumer;
	}
}
