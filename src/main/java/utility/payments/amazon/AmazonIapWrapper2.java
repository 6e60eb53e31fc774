/*
 * Routes Amazon in-app purchases through PurchasingService: setActivity registers a
 * PurchaseListener2 to receive every response, buy starts a purchase by SKU, and each resume asks
 * for user data and pending purchase updates.
 */
package utility.payments.amazon;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.valnoto.IIAPHelper;

public class AmazonIapWrapper2 extends IIAPHelper {
    private static final String TAG = "AmazonIapWrapper2";
    @Override public void onResume() {
        super.onResume();
        PurchasingService.getUserData();
        // Passing false asks only for updates since the last sync, not the full purchase history.
        PurchasingService.getPurchaseUpdates(false);
    }

	@Override
	public void buy(String _pid) {
		PurchasingService.purchase(_pid);
	}

    Activity _activity;
	@Override
	public void setActivity(Activity activity) {
        _activity = activity;
        PurchasingService.registerListener(_activity, new PurchaseListener2());
        Log.d(TAG, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
	}
}
