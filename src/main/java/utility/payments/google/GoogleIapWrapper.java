/*
 * Handles Google Play purchases through IabHelper. setConf stores the license key, which
 * setActivity then passes to a new helper, so setConf must run first for the key to be used. After
 * setup succeeds, owned purchases are queried and consumed; buy launches a purchase flow whose
 * finisher also consumes. Every finished consume reports the SKU to Plugin, activity results are
 * forwarded to the helper, and onDestroy disposes it.
 */
package utility.payments.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.biling.util.IabHelper;
import com.google.biling.util.IabResult;
import com.google.biling.util.Purchase;
import com.valnoto.IIAPHelper;
import com.valnoto.Plugin;

import org.json.JSONObject;

public class GoogleIapWrapper extends IIAPHelper {
	
	public final static int REQUEST_CODE = 1011;
	
	private Activity _activity;
	public IabHelper mHelper;
	/**
	 * Stays empty unless setConf ran before setActivity with an "lk" entry.
	 */
	public String mLienceKey = "";
	
	public final static String TAG = "GoogleIapWrapper";
	
	/**
	 * Shared by the purchase finisher and the inventory sweep, so a consume from either path sends
	 * the same "buy" event.
	 */
	IabHelper.OnConsumeFinishedListener _consumer = new IabHelper.OnConsumeFinishedListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			try {
		        JSONObject prms = new JSONObject();
		        prms.put("sku", purchase.getSku());
		        Plugin.send("buy", prms);
		    } catch (Exception e){
		        e.printStackTrace();
		    }
		}
	};
	
	@Override
	public void setConf(JSONObject conf) {
		try {
			mLienceKey = conf.getString("lk");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void buy(String _pid) {
		try {
			mHelper.launchPurchaseFlow(_activity, _pid, REQUEST_CODE, _finisher,"");
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
	}
	
	/**
	 * Built in setActivity because it needs the helper created there.
	 */
	IabHelper.OnIabPurchaseFinishedListener _finisher = null;

	@Override
	public void setActivity(Activity activity) {
		_activity = activity;
		mHelper = new IabHelper(activity, mLienceKey);
		mHelper.enableDebugLogging(true);
		_finisher = new IabPurchaseFinishedImpl(mHelper, _consumer);
		try {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.d(TAG, "iab setup fail as:" + result.getMessage());
					} else if (mHelper == null) {
						Log.d(TAG, "iab set fail as mHelper == null");
					} else {
						Log.d(TAG, "iab setup successful.");
						try {
							// Consuming owned purchases at setup reports items that were bought
							// but never consumed.
							mHelper.queryInventoryAsync(new QueryInventoryFinishedImpl(mHelper, _consumer));
						} catch (IabHelper.IabAsyncInProgressException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
			// Cleared after disposal; the setup callback checks for null and skips the inventory
			// query if this ran first.
			mHelper = null;
		}
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		// Needs mHelper, so this relies on setActivity having run and onDestroy not yet.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
